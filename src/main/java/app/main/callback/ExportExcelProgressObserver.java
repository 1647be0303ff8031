package app.main.callback;

import android.widget.Toast;

import com.a1219428434.egk.R;
import com.blankj.utilcode.util.Utils;
import com.welsavex.vcard.main.activity.ExportExcelActivity;

import app.ui.rx.ProgressSingleObserver;

import b.b.a.m;

import d.b.a.a.l_2;

import java.io.File;

public class ExportExcelProgressObserver extends ProgressSingleObserver {

    public ExportExcelProgressObserver(ExportExcelActivity activity, m host) {
        super(host);
    }

    @Override
    public void a(final Throwable e) {
        // super.a only logs. The dialog still has to be dismissed here before the error toast.
        super.a(e);
        dismissDialog();
        l_2.a(R.string.save_error);
    }

    @Override
    public void onSuccess(Object o) {
        File file = (File) o;
        dismissDialog();
        // The file name is the only format argument, so the string must have exactly one
        // placeholder for it.
        Object[] objects = {file.getName()};
        try {
            l_2.a(String.format(
                    Utils.b().getResources().getText(R.string.save_excel_file_success).toString(),
                    objects), Toast.LENGTH_LONG);
        } catch (Exception e) {
            l_2.a(String.valueOf(R.string.save_excel_file_success), Toast.LENGTH_LONG);
        }
    }
}
