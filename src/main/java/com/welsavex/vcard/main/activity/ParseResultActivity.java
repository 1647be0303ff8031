/*
 * Hosts one VCardFragment in the shared container layout, under the tag "VCardFragment" that
 * callers use to find it again.
 */
package com.welsavex.vcard.main.activity;

import android.os.Bundle;

import com.a1219428434.egk.R;
import com.welsavex.vcard.main.fragment.VCardFragment;

import app.ui.base.BaseFragmentActivity;

/**
 * Shows the parse result that MainFragment handed over through AppUtils.setParseResult.
 */
public class ParseResultActivity extends BaseFragmentActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vv_base_activity);
		// replace, not add, so a recreated activity still shows a single fragment in the
		// container.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.fragment_container, VCardFragment.newInstance(), "VCardFragment")
				.commit();
	}
}
