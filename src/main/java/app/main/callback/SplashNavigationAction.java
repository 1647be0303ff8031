/*
 * Calls the splash screen's static navigateNext when a Completable finishes. On error the parent
 * only logs, so no navigation happens.
 */
package app.main.callback;

import com.welsavex.vcard.main.activity.SplashActivity;

import app.ui.rx.LoggingCompletableObserver;

public class SplashNavigationAction extends LoggingCompletableObserver {
    public final SplashActivity activity;

    public SplashNavigationAction(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        SplashActivity.navigateNext(this.activity);
    }
}
