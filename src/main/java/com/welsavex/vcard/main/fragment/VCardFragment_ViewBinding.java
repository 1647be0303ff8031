/*
 * Binds the fragment's toolbar, list, bottom bar and divider fields to views in the inflated
 * layout and attaches click listeners to two buttons. unbind reverses all of this and must run
 * only once.
 */
package com.welsavex.vcard.main.fragment;

import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.a1219428434.egk.R;

import app.vcard.handler.SelectFileClickListener;
import app.vcard.handler.VCardOpenClickListener;

public class VCardFragment_ViewBinding implements Unbinder {
    public VCardFragment target;

    public View continueBtn;
    public View exportPhoneBtn;

    /**
     * findRequiredView and findRequiredViewAsType throw if a view id is missing or has the wrong
     * type, so the layout must contain all six ids.
     */
    public VCardFragment_ViewBinding(VCardFragment target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'bottomLayout'", ViewGroup.class);
        target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
        View view;
        view = Utils.findRequiredView(source, R.id.continue_btn, "method 'selectFile'");
        continueBtn = view;
        // The continue button is wired to SelectFileClickListener, and the export button to
        // VCardOpenClickListener; both receive this binding and the fragment.
        view.setOnClickListener(new SelectFileClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.export_phone_btn, "method 'export'");
        exportPhoneBtn = view;
        view.setOnClickListener(new VCardOpenClickListener(this, target));
    }

    @Override
    public void unbind() {
        VCardFragment target = this.target;
        // A second call fails because target is already null; it is cleared first so the check
        // works.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.recyclerView = null;
        target.bottomLayout = null;
        target.divider = null;

        // Listeners are removed before the button references are dropped, so the views no longer
        // point at the listeners.
        continueBtn.setOnClickListener(null);
        continueBtn = null;
        exportPhoneBtn.setOnClickListener(null);
        exportPhoneBtn = null;
    }
}
