/*
 * Hosts a web fragment inside this activity. The launching intent's URL, PAGE_NAME, TITLE and
 * SHOW_URL extras configure the fragment, which is placed in the layout's fragment container.
 */
package com.welsavex.base.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.a1219428434.egk.R;

import app.ui.base.BaseFragmentActivity;
import app.web.WebFragment;

public class WebViewActivity extends BaseFragmentActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vv_base_activity);
		Intent intent = getIntent();
		WebFragment webFragment = WebFragment.newInstance(
				intent.getStringExtra("URL"),
				intent.getStringExtra("PAGE_NAME"),
				intent.getStringExtra("TITLE"),
				intent.getBooleanExtra("SHOW_URL", true));
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		// replace removes any fragment already in the container before adding this one.
		transaction.replace(R.id.fragment_container, webFragment, "WebViewFragment");
		transaction.commit();
	}
}
