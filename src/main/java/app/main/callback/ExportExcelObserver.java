/*
 * Hands the result of a single-value contact load to the export screen. On success it casts the
 * value to a List and passes it to the activity's static onContactsLoaded. On error the parent
 * logs it and the progress bar is hidden.
 */
package app.main.callback;

import com.welsavex.vcard.main.activity.ExportExcelActivity;

import app.ui.rx.LoggingSingleObserver;

import java.util.List;

public class ExportExcelObserver extends LoggingSingleObserver {
    public final ExportExcelActivity activity;

    public ExportExcelObserver(final ExportExcelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(final Throwable e) {
        super.onError(e);
        ExportExcelActivity.hideProgressBar(this.activity);
    }

    @Override
    public void onSuccess(Object o) {
        List contacts = (List) o;
        ExportExcelActivity.onContactsLoaded(this.activity, contacts);
    }
}
