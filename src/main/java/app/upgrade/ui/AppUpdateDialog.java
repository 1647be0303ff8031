/*
 * Shows a non-cancellable dialog that offers an app update. newInstance packs the title, message,
 * forced flag and URL into arguments, and onCreate unpacks them into fields before onCreateDialog
 * reads them. Both buttons end in handleDismiss. For a forced update it closes the host activity.
 * Otherwise it stores the current time, which shouldPromptUpdate later compares against to show
 * the prompt at most about once every 14 days.
 */
package app.upgrade.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import app.core.util.AppUtils;

import com.a1219428434.egk.R;

import com.blankj.utilcode.constant.TimeConstants;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.TimeUtils;

import app.dialog.BaseLifecycleDialogFragment;

public class AppUpdateDialog extends BaseLifecycleDialogFragment {
    public String title;
    public String message;
    public boolean forcedUpdate;
    public String downloadUrl;

    // Prompts when never prompted before or when the last prompt is more than 14 days old.
    public static boolean shouldPromptUpdate() {
        final long lastUpdatePrompted = SPUtils.getInstance().getLong("prompt_app_update_time", 0L);
        // A zero value is the default returned when no prompt time has been stored.
        if (lastUpdatePrompted == 0) {
            return true;
        }
        // The span is counted in whole days. A prompt stored 15 days ago gives 15 > 14, which is
        // true; one stored exactly 14 days ago gives false.
        return (TimeUtils.getTimeSpan(System.currentTimeMillis(), lastUpdatePrompted, TimeConstants.DAY) > 14);
    }

    public static AppUpdateDialog newInstance(final String title, final String message,
                                              final boolean forcedUpdate, final String downloadUrl) {
        final Bundle args = new Bundle();
        args.putString("TITLE", title);
        args.putString("MESSAGE", message);
        args.putBoolean("FORCED_UPDATE", forcedUpdate);
        args.putString("DOWNLOAD_URL", downloadUrl);
        final AppUpdateDialog dialog = new AppUpdateDialog();
        dialog.setArguments(args);
        return dialog;
    }

    public final void handleDismiss() {
        if (forcedUpdate) {
            // A forced update leaves no way to go on, so the host activity is finished instead of
            // a time being recorded.
            getActivity().finish();
        } else {
            // Only optional updates record this time, and shouldPromptUpdate reads it back under
            // the same key.
            SPUtils.getInstance().put("prompt_app_update_time", System.currentTimeMillis());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back presses and outside taps cannot close the dialog, so it closes only through a
        // button, and each button calls handleDismiss.
        setCancelable(false);

        final Bundle args = getArguments();
        // Without arguments the fields stay null and false, so the dialog is shown as an optional
        // update with no text.
        if (args == null) { return; }
        title = args.getString("TITLE");
        message = args.getString("MESSAGE");
        forcedUpdate = args.getBoolean("FORCED_UPDATE");
        downloadUrl = args.getString("DOWNLOAD_URL");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // For a forced update the negative button is labelled quit, because handleDismiss then
        // finishes the activity.
        final int cancelRes = forcedUpdate ? R.string.quit : R.string.cancel;
        return new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.download, (dialog, which) -> {
                            // A null or empty URL falls back to a market search intent. Otherwise
                            // the URL is opened as a browsable view. Both intents use NEW_TASK.
                            if (TextUtils.isEmpty(downloadUrl)) {
                                final Uri uri = Uri.parse("market://search?q=pname:com.example.vcard");
                                final Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                AppUtils.startActivitySafely(getContext(), intent);
                            } else {
                                final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl));
                                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                AppUtils.startActivitySafely(getContext(), intent);
                            }
                            // handleDismiss runs after the download as well, so a forced update
                            // still finishes the activity after the link is opened.
                            handleDismiss();
                        })
                .setNegativeButton(cancelRes, (dialog, which) -> handleDismiss())
                .create();
    }
}
