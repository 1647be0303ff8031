package app.upgrade.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import b.s.M;

import com.a1219428434.egk.R;

import d.b.a.a.i_2;
import d.b.a.a.j_2;

import app.dialog.BaseLifecycleDialogFragment;

public class AppUpdateDialog extends BaseLifecycleDialogFragment {
    public String title;
    public String message;
    public boolean forcedUpdate;
    public String downloadUrl;

    // Prompts when never prompted before or when the last prompt is more than 14 days old.
    public static boolean shouldPromptUpdate() {
        final long lastUpdatePrompted = i_2.a().b.getLong("prompt_app_update_time", 0L);
        if (lastUpdatePrompted == 0) {
            return true;
        }

        final long promptTime = i_2.a().b.getLong("prompt_app_update_time", 0L);
        return (j_2.a(System.currentTimeMillis(), promptTime, 86400000) > 14);
    }

    public static AppUpdateDialog newInstance(final String title, final String message,
                                              final boolean forcedUpdate, final String downloadUrl) {
        final Bundle args = new Bundle();
        args.putString("TITLE", title);
        args.putString("MESSAGE", message);
        args.putBoolean("FORCED_UPDATE", forcedUpdate);
        args.putString("DOWNLOAD_URL", downloadUrl);
        final AppUpdateDialog dialog = new AppUpdateDialog();
        dialog.e(args);
        return dialog;
    }

    public final void handleDismiss() {
        if (forcedUpdate) {
            g().finish();
        } else {
            i_2.a().b.edit().putLong("prompt_app_update_time", System.currentTimeMillis()).apply();
        }
    }

    @Override
    public void b(Bundle savedInstanceState) {
        super.b(savedInstanceState);
        h(false);

        final Bundle args = g;
        if (args == null) { return; }
        title = args.getString("TITLE");
        message = args.getString("MESSAGE");
        forcedUpdate = args.getBoolean("FORCED_UPDATE");
        downloadUrl = args.getString("DOWNLOAD_URL");
    }

    @Override
    public Dialog f(Bundle savedInstanceState) {
        final int cancelRes = forcedUpdate ? R.string.quit : R.string.cancel;
        return new AlertDialog.Builder(g())
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.download, (dialog, which) -> {
                            if (TextUtils.isEmpty(downloadUrl)) {
                                final Uri uri = Uri.parse("market://search?q=pname:com.example.vcard");
                                final Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                M.a(k(), intent);
                            } else {
                                final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl));
                                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                M.a(k(), intent);
                            }
                            handleDismiss();
                        })
                .setNegativeButton(cancelRes, (dialog, which) -> handleDismiss())
                .create();
    }
}
