/*
 * Wires up MainFragment's view. It requires the ad ViewStub and the select-file button, and sends
 * button clicks to a MainSelectFileClickListener built with this binding and the fragment.
 * unbind() clears the stub field and detaches the click listener.
 */
package com.welsavex.vcard.main.fragment;

import android.view.View;
import android.view.ViewStub;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.a1219428434.egk.R;

import app.vcard.handler.MainSelectFileClickListener;

public class MainFragment_ViewBinding implements Unbinder
{
  public MainFragment target;

  /**
   * Kept so that unbind() can remove the click listener set on this view.
   */
  public View selectFileButton;

  public MainFragment_ViewBinding(final MainFragment target, View source) {
    this.target = target;

    target.adViewStub = Utils.findRequiredViewAsType(source, R.id.ad_view_stub, "field 'adViewStub'", ViewStub.class);
    View view;
    view = Utils.findRequiredView(source, R.id.select_file_btn, "method 'selectFile'");
    selectFileButton = view;
    view.setOnClickListener(new MainSelectFileClickListener(this, target));
  }

  @Override
  public void unbind() {
    MainFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.adViewStub = null;

    selectFileButton.setOnClickListener(null);
    selectFileButton = null;
  }
}
