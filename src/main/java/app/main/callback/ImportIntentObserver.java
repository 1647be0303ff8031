package app.main.callback;

import android.widget.Toast;

import com.welsavex.vcard.main.activity.ImportIntentActivity;
import com.welsavex.vcard.main.exception.ParseException;

import app.ui.rx.SilentSingleObserver;

import d.b.a.a.l_2;

import java.io.File;

import l.a.b_2;

/**
 * Every outcome opens the main screen. Only success passes a file, and the other paths pass null.
 */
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
    public void a(Throwable e) {
        b_2.c.a(e);
        // Only ParseException shows a toast. Other errors open the main screen silently.
        if (e instanceof ParseException) {
            String message = e.getMessage();
            // A null message is shown as the literal text "null".
            l_2.a(null == message ? "null" : message, Toast.LENGTH_SHORT);
        }
        ImportIntentActivity.startMainWithFile(activity, null);
    }

    @Override
    public void a() {
        // This path also proceeds with no file, like an error.
        ImportIntentActivity.startMainWithFile(activity, null);
    }
}
