/*
 * Passes upgrade information from a Single to AboutActivity.showUpgradeTips, along with the main
 * activity and true. On error the parent only logs, so no tips are shown.
 */
package app.main.callback;

import com.welsavex.vcard.main.activity.AboutActivity;
import com.welsavex.vcard.main.activity.MainActivity;
import com.welsavex.vcard.module.upgrade.AppUpgradeInfo;

import app.ui.rx.LoggingSingleObserver;

public class UpgradeInfoObserver extends LoggingSingleObserver {

    public final MainActivity activity;

    public UpgradeInfoObserver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object o) {
        AppUpgradeInfo upgradeInfo = (AppUpgradeInfo) o;
        AboutActivity.showUpgradeTips(this.activity, upgradeInfo, true);
    }
}
