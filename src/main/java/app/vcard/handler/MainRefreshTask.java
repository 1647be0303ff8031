/*
 * Completable observer that sets up the main fragment's ad view once the observed work completes;
 * every other callback comes from the base class.
 */
package app.vcard.handler;

import com.welsavex.vcard.main.fragment.MainFragment;

import app.ui.rx.LoggingCompletableObserver;

public class MainRefreshTask extends LoggingCompletableObserver {
    public final MainFragment mainFragment;

    public MainRefreshTask(MainFragment fragment) {
        this.mainFragment = fragment;
    }

    @Override
    public void onComplete() {
        MainFragment.setupAdView(this.mainFragment);
    }
}
