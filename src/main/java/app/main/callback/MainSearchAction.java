/*
 * Runs when a Completable finishes and asks the main screen's fragment to parse the stored query
 * through parseFile. Errors are only logged by the parent.
 */
package app.main.callback;

import android.text.TextUtils;

import com.welsavex.vcard.main.activity.MainActivity;

import app.vcard.handler.VCardFragmentBase;
import app.ui.rx.LoggingCompletableObserver;

public class MainSearchAction extends LoggingCompletableObserver {
    public final MainActivity activity;
    public final String query;

    public MainSearchAction(MainActivity activity, String query) {
        this.activity = activity;
        this.query = query;
    }

    @Override
    public void onComplete() {
        VCardFragmentBase fragment = MainActivity.getMainFragment(this.activity);
        // The call is skipped when there is no main fragment or the query is null or empty.
        if (null != fragment && !TextUtils.isEmpty(this.query)) {
            fragment.parseFile(this.query);
        }
    }
}
