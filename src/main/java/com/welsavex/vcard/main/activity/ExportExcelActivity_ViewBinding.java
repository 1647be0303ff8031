/*
 * Looks up the content_layout ViewGroup in the source view and assigns it to ExportExcelActivity's
 * contentLayout field. unbind drops both that reference and the activity itself.
 */
package com.welsavex.vcard.main.activity;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.a1219428434.egk.R;

public class ExportExcelActivity_ViewBinding implements Unbinder {
	public ExportExcelActivity target;

	public ExportExcelActivity_ViewBinding(ExportExcelActivity target, View source) {
		this.target = target;

		// Fails with an exception if content_layout is absent or not a ViewGroup.
		target.contentLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'contentLayout'", ViewGroup.class);
	}

	@Override
	public void unbind() {
		ExportExcelActivity target = this.target;
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		// Clearing target before the field makes any repeated unbind throw rather than succeed
		// silently.
		this.target = null;

		target.contentLayout = null;
	}
}
