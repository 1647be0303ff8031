/*
 * Handles a Maybe that yields the file to import, and each terminal callback calls the activity's
 * startMainWithFile. It passes the file on success, and null when the Maybe completes empty or
 * fails.
 */
package app.main.callback;

import com.welsavex.vcard.main.activity.ImportIntentActivity;
import com.welsavex.vcard.main.exception.ParseException;

import app.ui.rx.SilentSingleObserver;

import com.blankj.utilcode.util.ToastUtils;

import java.io.File;

import timber.log.Timber;

public class ImportIntentObserver extends SilentSingleObserver {

    public final ImportIntentActivity activity;

    public ImportIntentObserver(ImportIntentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object o) {
        File file = (File) o;
        ImportIntentActivity.startMainWithFile(activity, file);
    }

    @Override
    public void onError(Throwable e) {
        Timber.e(e);
        // Only a ParseException shows a toast, with its message or the literal text "null". Any
        // other error is just logged.
        if (e instanceof ParseException) {
            String message = e.getMessage();
            ToastUtils.showShort(null == message ? "null" : message);
        }
        ImportIntentActivity.startMainWithFile(activity, null);
    }

    @Override
    public void onComplete() {
        ImportIntentActivity.startMainWithFile(activity, null);
    }
}
