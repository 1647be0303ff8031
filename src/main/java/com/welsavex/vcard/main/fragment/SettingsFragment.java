/*
 * Settings screen with four actions, each opening one page. Feedback and tutorial load a fixed web
 * address in WebViewActivity, about starts AboutActivity, and the privacy policy shows an
 * AlertDialogFragment built from string resource ids.
 */
package com.welsavex.vcard.main.fragment;

import android.content.Intent;
import android.os.Bundle;

import com.a1219428434.egk.R;
import com.welsavex.base.activity.WebViewActivity;
import com.welsavex.vcard.main.activity.AboutActivity;

import app.dialog.AlertDialogFragment;
import app.web.BaseButterKnifeFragment;

public class SettingsFragment extends BaseButterKnifeFragment
{
	public static SettingsFragment newInstance() {
		Bundle arguments = new Bundle();
		SettingsFragment fragment = new SettingsFragment();
		fragment.setArguments(arguments);
		return fragment;
	}

	public void openAbout() {
		Intent i = new Intent(this.context, AboutActivity.class);
		startActivity(i);
	}

	public void openFeedback() {
		// The extras use the keys URL, TITLE and SHOW_URL. openTutorial uses the same three keys,
		// so any change to a key must be made in both methods.
		Intent webViewIntent = new Intent(this.context, WebViewActivity.class);
		webViewIntent.putExtra("URL", "https://support.example/product/00000");
		webViewIntent.putExtra("TITLE", getString(R.string.feedback));
		webViewIntent.putExtra("SHOW_URL", false);
		this.startActivity(webViewIntent);
	}

	public void openPrivacyPolicy() {
		Bundle arguments = new Bundle();
		// The dialog gets only resource ids for its title, message and negative button label, so
		// no text is resolved here. It is shown under the tag TipsDialogFragment.
		arguments.putInt("TITLE_RES_ID", R.string.privacy_policy);
		arguments.putInt("MESSAGE_RES_ID", R.string.privacy_statement_content);
		arguments.putInt("NEGATIVE_TITLE_RES_ID", R.string.vv_ok);
		AlertDialogFragment fragment = new AlertDialogFragment();
		fragment.setArguments(arguments);
		fragment.show(this.getFragmentManager(), "TipsDialogFragment");
	}

	public void openTutorial() {
		Intent webViewIntent=new Intent(context, WebViewActivity.class);
		webViewIntent.putExtra("URL","https://support.example/products/00000/faqs/00000");
		webViewIntent.putExtra("TITLE",getString(R.string.tutorial));
		webViewIntent.putExtra("SHOW_URL",false);
		startActivity(webViewIntent);
	}

	@Override
	public int getLayoutId() {
		return R.layout.setting_fragment;
	}
}
