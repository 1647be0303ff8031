package com.welsavex.vcard.main.config;

import cn.jpush.android.api.JPushInterface;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.MobileAds;

import app.core.base.application.BaseApplication;

import e.a.a.a.f_2;

public class LibApp extends BaseApplication
{
	@Override
	public void onCreate() {
		// The base application is set up before any SDK starts.
		super.onCreate();
		JPushInterface.init(this);
		// Register the Crashlytics kit
		f_2.a_2 builder = new f_2.a_2(this);
		builder.a(new Crashlytics());
		f_2.c(builder.a());
		// Ads are initialised last, after push and crash reporting.
		MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000", null);
	}
}
