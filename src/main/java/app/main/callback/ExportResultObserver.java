/*
 * Forwards each Boolean write-permission result to the export activity's static
 * onWritePermissionResult. Completion is ignored and errors are only logged by the parent.
 */
package app.main.callback;

import com.welsavex.vcard.main.activity.ExportExcelActivity;

import app.ui.rx.LoggingObserver;

public class ExportResultObserver extends LoggingObserver {

    public final ExportExcelActivity activity;

    public ExportResultObserver(ExportExcelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNext(Object o) {
        Boolean result = (Boolean) o;
        ExportExcelActivity.onWritePermissionResult(this.activity, result);
    }
}
