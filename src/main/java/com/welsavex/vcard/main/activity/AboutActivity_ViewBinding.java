/*
 * Fills AboutActivity's versionTv from the given root view and clears it again on unbind; only one
 * unbind per binding is allowed.
 */
package com.welsavex.vcard.main.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.a1219428434.egk.R;

public class AboutActivity_ViewBinding implements Unbinder {
	public AboutActivity target;

	public AboutActivity_ViewBinding(AboutActivity target, View source) {
		this.target = target;

		// Throws if version_tv is missing or is not a TextView.
		target.versionTv = Utils.findRequiredViewAsType(source, R.id.version_tv, "field 'versionTv'", TextView.class);
	}

	@Override
	public void unbind() {
		AboutActivity target = this.target;
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		// Nulling target first makes a second unbind hit the check above.
		this.target = null;

		target.versionTv = null;
	}
}
