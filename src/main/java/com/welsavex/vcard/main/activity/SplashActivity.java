/*
 * Shows the splash for one second, then hands control to SplashNavigationAction; navigateNext
 * opens MainActivity and closes the splash.
 */
package com.welsavex.vcard.main.activity;

import android.content.Intent;
import android.os.Bundle;

import app.main.callback.SplashNavigationAction;
import app.rx.lifecycle.LifecycleEvent;
import app.ui.base.BaseFragmentActivity;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

public class SplashActivity extends BaseFragmentActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Completable.timer(1L, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
				.compose(bindUntilEvent(LifecycleEvent.DESTROY))
				.subscribe(new SplashNavigationAction(this));
	}

	public static void navigateNext(SplashActivity activity) {
		activity.startActivity(new Intent(activity, MainActivity.class));
		// finish drops the splash from the back stack, so Back from MainActivity does not return
		// to it.
		activity.finish();
	}
}
