package app.vcard.handler;

import com.google.android.gms.ads.AdListener;
import com.welsavex.vcard.main.fragment.MainFragment;

import l.a.b_2;

/**
 * Only logs ad lifecycle events; the fragment argument is not kept. Load failures log the numeric
 * error code.
 */
public class AdLoggingListener extends AdListener {
    public AdLoggingListener(MainFragment fragment) {

    }

    @Override
    public void onAdClosed() {
        b_2.c.a("AdMob: onAdClosed");
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        b_2.c.a("AdMob: onAdFailedToLoad: %d", errorCode);
    }

    @Override
    public void onAdLeftApplication() {
        b_2.c.a("AdMob: onAdLeftApplication");
    }

    @Override
    public void onAdLoaded() {
        b_2.c.a("AdMob: onAdLoaded");
    }

    @Override
    public void onAdOpened() {
        b_2.c.a("AdMob: onAdOpened");
    }
}
