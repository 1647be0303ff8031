/*
 * Completable observer that sets up the vcard fragment's recycler view once the observed work
 * completes; every other callback comes from the base class.
 */
package app.vcard.handler;

import com.welsavex.vcard.main.fragment.VCardFragment;

import app.ui.rx.LoggingCompletableObserver;

public class VCardRefreshTask extends LoggingCompletableObserver {
    public final VCardFragment vcardFragment;

    public VCardRefreshTask(VCardFragment fragment) {
        this.vcardFragment = fragment;
    }

    @Override
    public void onComplete() {
        VCardFragment.setupRecyclerView(this.vcardFragment);
    }
}
