/*
 * Main screen that starts vCard parsing and shows the result. createParseFlow supplies a
 * MainParseTask observer, and openParseResult moves the parsed result into AppUtils before it
 * launches ParseResultActivity. When request 1000 returns OK, the file in vcardFile is opened.
 * Three seconds after the view is created, a MainRefreshTask runs on the main thread. A banner ad
 * inflated from a ViewStub is paused, resumed and destroyed along with the fragment.
 */
package com.welsavex.vcard.main.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;

import app.core.util.AppUtils;

import com.a1219428434.egk.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.welsavex.vcard.main.activity.ParseResultActivity;

import app.vcard.handler.AdLoggingListener;
import app.vcard.handler.MainParseTask;
import app.vcard.handler.MainRefreshTask;
import app.vcard.handler.VCardFragmentBase;

import io.reactivex.CompletableObserver;
import com.trello.rxlifecycle3.android.FragmentEvent;
import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class MainFragment extends VCardFragmentBase
{
	public ViewStub adViewStub;
	/**
	 * Must already point at the chosen file when onActivityResult handles request 1000, because it
	 * is passed on as is.
	 */
	public File vcardFile;
	public AdView adView;

	public static MainFragment newInstance() {
		Bundle arguments = new Bundle();
		MainFragment fragment = new MainFragment();
		fragment.setArguments(arguments);
		return fragment;
	}

	@Override
	public CompletableObserver createParseFlow() {
		return new MainParseTask(this, this);
	}

	/**
	 * The fragment drops its reference to the result after passing it to AppUtils.setParseResult.
	 */
	public static void openParseResult(MainFragment fragment) {
		AppUtils.setParseResult(fragment.parseResult);
		fragment.parseResult = null;
		Intent intent = new Intent(fragment.context, ParseResultActivity.class);
		fragment.startActivity(intent);
	}

	public static void setupAdView(MainFragment fragment) {
		// A ViewStub can be inflated only once, so this must run at most once per created view;
		// MainFragment_ViewBinding supplies adViewStub.
		fragment.adViewStub.inflate();
		View view = fragment.getView();
		// getView() is null before the view exists or after it is destroyed, and in that case no
		// ad is loaded.
		if (view != null) {
			fragment.adView = view.findViewById(R.id.ad_view);
			if (fragment.adView != null) {
				AdRequest.Builder builder = new AdRequest.Builder();
				fragment.adView.loadAd(builder.build());
				fragment.adView.setAdListener(new AdLoggingListener(fragment));
			}
		}
	}

	@Override
	public void selectFile()
	{
		super.selectFile();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
			this.openVCardFile(this.vcardFile);
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Delayed task, bound to the view's lifecycle
		Completable.timer(3L, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
					.compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
					.subscribe(new MainRefreshTask(this));
	}

	@Override
	public int getLayoutId() {
		return R.layout.main_fragment;
	}

	@Override
	public void onDestroyView() {
		// Only setupAdView sets adView, so this is skipped when no ad was ever set up.
		if (this.adView != null) {
			this.adView.destroy();
		}
		super.onDestroyView();
	}

	@Override
	public void onPause() {
		super.onPause();
		if (adView != null) {
			this.adView.pause();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (this.adView != null) {
			this.adView.resume();
		}
	}
}
