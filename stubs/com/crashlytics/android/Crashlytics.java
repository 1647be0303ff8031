// Stand-in for the Crashlytics kit (com.crashlytics.android.Crashlytics): a kit object that reports nothing.
package com.crashlytics.android;

public class Crashlytics {
}
