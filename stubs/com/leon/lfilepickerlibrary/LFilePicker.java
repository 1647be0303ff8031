// Stand-in for the LFilePicker library's builder (com.leon.lfilepickerlibrary.LFilePicker): collects the settings and starts com.leon.lfilepickerlibrary.ui.PickerActivity.
package com.leon.lfilepickerlibrary;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.leon.lfilepickerlibrary.ui.PickerActivity;

public class LFilePicker {
    /** Activity that receives the result when no fragment is set. */
    private Activity activity;
    /** Fragment that receives the result; wins over the activity. */
    private Fragment supportFragment;
    private String title;
    private int requestCode;
    /** true: several entries may be picked (not offered by PickerActivity, which answers one). */
    private boolean mutilyMode;
    /** true: pick a file; false: pick a folder. */
    private boolean chooseMode;
    /** Name endings of the files shown, for example ".xls"; null shows every file. */
    private String[] fileFilter;

    public LFilePicker withActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public LFilePicker withSupportFragment(Fragment supportFragment) {
        this.supportFragment = supportFragment;
        return this;
    }

    public LFilePicker withTitle(String title) {
        this.title = title;
        return this;
    }

    /** Looks only. */
    public LFilePicker withTheme(int theme) {
        return this;
    }

    /** Looks only. */
    public LFilePicker withTitleStyle(int style) {
        return this;
    }

    /** Looks only. */
    public LFilePicker withBackIcon(int backStyle) {
        return this;
    }

    /** Looks only. */
    public LFilePicker withIconStyle(int style) {
        return this;
    }

    public LFilePicker withRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public LFilePicker withMutilyMode(boolean mutilyMode) {
        this.mutilyMode = mutilyMode;
        return this;
    }

    public LFilePicker withChooseMode(boolean chooseMode) {
        this.chooseMode = chooseMode;
        return this;
    }

    public LFilePicker withFileFilter(String[] fileFilter) {
        this.fileFilter = fileFilter;
        return this;
    }

    /** Not applied by PickerActivity. */
    public LFilePicker withIsGreater(boolean isGreater) {
        return this;
    }

    /** Not applied by PickerActivity. */
    public LFilePicker withFileSize(long fileSize) {
        return this;
    }

    /** Starts the picker for a result. */
    public void start() {
        Context context = supportFragment != null ? supportFragment.getActivity() : activity;
        // With neither an activity nor a fragment set, start returns silently here, whereas the
        // library's start throws a RuntimeException.
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, PickerActivity.class);
        intent.putExtra(PickerActivity.EXTRA_TITLE, title);
        intent.putExtra(PickerActivity.EXTRA_PICK_FILE, chooseMode);
        intent.putExtra(PickerActivity.EXTRA_MULTI, mutilyMode);
        intent.putExtra(PickerActivity.EXTRA_FILTER, fileFilter);
        if (supportFragment != null) {
            supportFragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
