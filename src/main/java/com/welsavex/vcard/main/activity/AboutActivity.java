/*
 * Shows the app name and version on the about screen, and provides static helpers for upgrade
 * checks. requestUpgradeInfo returns a Single that the caller subscribes to. Its AppUpgradeInfo
 * payload then goes to showUpgradeTips, which chooses between a toast, nothing, or an update
 * dialog. The dialog appears at once if the host activity is resumed; otherwise it is queued on
 * the activity's pending transaction list.
 */
package com.welsavex.vcard.main.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.a1219428434.egk.R;
import com.welsavex.base.net.HttpResult;
import com.welsavex.vcard.module.upgrade.AppUpgradeInfo;

import com.blankj.utilcode.util.ToastUtils;
import app.ui.base.BaseFragmentActivity;
import app.ui.base.ToolbarActivity;
import app.upgrade.ui.AppUpdateDialog;
import app.net.ApiClient;

import io.reactivex.Single;

public class AboutActivity extends ToolbarActivity {

	public TextView versionTv;

	@Override
	public int getLayoutResId() {
		return R.layout.about_activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String versionName = "1.3.1";
		// The format string receives the app name first, then the version.
		versionTv.setText(getString(R.string.about_version_format, getString(R.string.app_name), versionName));
	}

	public static Single<HttpResult<AppUpgradeInfo>> requestUpgradeInfo() {
		return ApiClient.InstanceHolder.instance.apiService.checkVersionStatus("YOUR_APP_ID",
				"1.3.1");
	}

	public static void showUpgradeTips(BaseFragmentActivity activity, AppUpgradeInfo upgradeInfo, boolean autoCheck) {
		// An upgrade value of 1 means no newer version; a manual check confirms this with a toast,
		// while an automatic check stays silent.
		boolean upToDate = upgradeInfo.upgrade == 1;
		if (upToDate) {
			if (!autoCheck) {
				ToastUtils.showShort(R.string.version_is_up_to_date);
			}
			return;
		}
		// A value of 3 makes the dialog mandatory. For any other value except 1, an automatic
		// check prompts only when shouldPromptUpdate allows it, while a manual check always
		// prompts.
		boolean mustUpgrade = upgradeInfo.upgrade == 3;
		if ((mustUpgrade || AppUpdateDialog.shouldPromptUpdate() || !autoCheck)) {
			// An empty or null desc falls back to the formatted latestVersion message.
			DialogFragment upgradeTipsDf = AppUpdateDialog.newInstance(
					activity.getString(R.string.version_upgrade),
					TextUtils.isEmpty(upgradeInfo.desc)
							? activity.getString(R.string.new_version_available_format, upgradeInfo.latestVersion)
							: upgradeInfo.desc,
					mustUpgrade, upgradeInfo.downloadUrl
			);
			// Showing a DialogFragment after state is saved throws, so the dialog and its tag are
			// queued instead.
			if (!activity.resumed) {
				activity.pendingFragmentTransactions.add(new Pair<>(upgradeTipsDf,
						"UpgradeTipsDialogFragment"));
			} else {
				upgradeTipsDf.show(activity.getSupportFragmentManager(),
						"UpgradeTipsDialogFragment");
			}
		}
	}
}
