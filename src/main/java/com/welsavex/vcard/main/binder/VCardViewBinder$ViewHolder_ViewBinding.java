/*
 * Looks up the name, number and description TextViews of a vCard row and stores them on the
 * holder. unbind() nulls all three fields and the holder reference, and a second call throws.
 */
package com.welsavex.vcard.main.binder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.a1219428434.egk.R;

public class VCardViewBinder$ViewHolder_ViewBinding implements Unbinder
{
  public VCardViewBinder.ViewHolder target;

  public VCardViewBinder$ViewHolder_ViewBinding(VCardViewBinder.ViewHolder target, View source) {
    this.target = target;

    target.nameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'nameTv'", TextView.class);
    target.numTv = Utils.findRequiredViewAsType(source, R.id.num_tv, "field 'numTv'", TextView.class);
    // Each of the three lookups throws if its id is absent or the view is not a TextView, so
    // vcard_item must hold all three.
    target.descTv = Utils.findRequiredViewAsType(source, R.id.desc_tv, "field 'descTv'", TextView.class);
  }

  @Override
  public void unbind() {
    VCardViewBinder.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameTv = null;
    target.numTv = null;
    target.descTv = null;
  }
}
