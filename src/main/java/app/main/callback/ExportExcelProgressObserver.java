/*
 * Shows a progress dialog while an Excel file is saved and reports the outcome by toast. The
 * parent opens the dialog in onSubscribe, and both onError and onSuccess dismiss it before their
 * toast.
 */
package app.main.callback;

import com.a1219428434.egk.R;
import com.blankj.utilcode.util.Utils;
import com.welsavex.vcard.main.activity.ExportExcelActivity;

import app.ui.rx.ProgressSingleObserver;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.ToastUtils;

import java.io.File;

public class ExportExcelProgressObserver extends ProgressSingleObserver {

    /**
     * The ExportExcelActivity argument is not kept; only host is used, to give the dialog its
     * fragment manager.
     */
    public ExportExcelProgressObserver(ExportExcelActivity activity, AppCompatActivity host) {
        super(host);
    }

    @Override
    public void onError(final Throwable e) {
        // super.onError only logs. The dialog still has to be dismissed here before the error toast.
        super.onError(e);
        dismissDialog();
        ToastUtils.showShort(R.string.save_error);
    }

    @Override
    public void onSuccess(Object o) {
        File file = (File) o;
        dismissDialog();
        // The file name fills the format placeholder in the success string resource.
        Object[] objects = {file.getName()};
        // If String.format rejects the resource text, the fallback below shows the plain string
        // followed by a space and the file name.
        try {
            ToastUtils.showLong(String.format(
                    Utils.getApp().getResources().getText(R.string.save_excel_file_success).toString(),
                    objects));
        } catch (Exception e) {
            ToastUtils.showLong(Utils.getApp().getString(R.string.save_excel_file_success) + " " + file.getName());
        }
    }
}
