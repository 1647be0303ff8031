/*
 * Looks up the name and number TextViews in a contact row view and stores them on the holder.
 * unbind() later clears both fields and drops the holder reference.
 */
package com.welsavex.vcard.main.binder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.a1219428434.egk.R;

public class ContactViewBinder$ViewHolder_ViewBinding implements Unbinder
{
  public ContactViewBinder.ViewHolder target;

  public ContactViewBinder$ViewHolder_ViewBinding(ContactViewBinder.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view is not a TextView, so
    // contact rows must contain both views.
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'nameTv'", TextView.class);
    target.numTv = Utils.findRequiredViewAsType(source, R.id.num_tv, "field 'numTv'", TextView.class);
  }

  @Override
  public void unbind() {
    ContactViewBinder.ViewHolder target = this.target;
    // A second unbind() call fails here because the first one already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameTv = null;
    target.numTv = null;
  }
}
