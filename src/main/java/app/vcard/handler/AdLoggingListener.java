/*
 * Logs each AdMob ad lifecycle callback at debug level through Timber: closed, failed to load,
 * left application, loaded and opened. No state is changed and no other action is taken.
 */
package app.vcard.handler;

import com.google.android.gms.ads.AdListener;
import com.welsavex.vcard.main.fragment.MainFragment;

import timber.log.Timber;

public class AdLoggingListener extends AdListener {
    public AdLoggingListener(MainFragment fragment) {

    }

    @Override
    public void onAdClosed() {
        Timber.d("AdMob: onAdClosed");
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        // The numeric error code is formatted into the message with %d; no retry or fallback is
        // started from here.
        Timber.d("AdMob: onAdFailedToLoad: %d", errorCode);
    }

    @Override
    public void onAdLeftApplication() {
        Timber.d("AdMob: onAdLeftApplication");
    }

    @Override
    public void onAdLoaded() {
        Timber.d("AdMob: onAdLoaded");
    }

    @Override
    public void onAdOpened() {
        Timber.d("AdMob: onAdOpened");
    }
}
