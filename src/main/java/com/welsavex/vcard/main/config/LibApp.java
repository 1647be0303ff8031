/*
 * Application start-up that runs the base setup first, then starts push messaging and registers
 * crash reporting through Fabric. Last, it initializes the mobile ads SDK with an app id and no
 * completion listener.
 */
package com.welsavex.vcard.main.config;

import cn.jpush.android.api.JPushInterface;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.MobileAds;

import app.core.base.application.BaseApplication;

import io.fabric.sdk.android.Fabric;

public class LibApp extends BaseApplication
{
	@Override
	public void onCreate() {
		super.onCreate();
		JPushInterface.init(this);
		// Register the Crashlytics kit
		Fabric.Builder builder = new Fabric.Builder(this);
		builder.kits(new Crashlytics());
		Fabric.with(builder.build());
		MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000", null);
	}
}
