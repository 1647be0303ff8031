/*
 * Acts on the Boolean result of a permission request made from the main screen. True opens the
 * Excel export screen, and false shows a toast asking for the contacts-read permission.
 */
package app.main.callback;

import android.content.Intent;

import com.a1219428434.egk.R;
import com.welsavex.vcard.main.activity.ExportExcelActivity;
import com.welsavex.vcard.main.activity.MainActivity;

import app.ui.rx.LoggingObserver;

import com.blankj.utilcode.util.ToastUtils;

public class ExportPermissionObserver extends LoggingObserver {
    public final MainActivity activity;

    public ExportPermissionObserver(MainActivity activity){
        this.activity = activity;
    }

    @Override
    public void onNext(Object o) {
        Boolean result = (Boolean) o;
        // Each true emission starts the export activity again.
        if(result){
            Intent intent = new Intent(this.activity, ExportExcelActivity.class);
            this.activity.startActivity(intent);
        }else {
            ToastUtils.showShort(R.string.need_read_contacts_permission);
        }
    }
}
