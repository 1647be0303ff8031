/*
 * Observes the main screen's parse job through the base observer, which is given a fragment;
 * getMessage supplies the parsing_file string. On completion the dialog is dismissed first, then
 * the main fragment opens the parse result.
 */
package app.vcard.handler;

import androidx.fragment.app.Fragment;

import com.a1219428434.egk.R;
import com.welsavex.vcard.main.fragment.MainFragment;

import app.ui.rx.ApiErrorObserver;

public class MainParseTask extends ApiErrorObserver {
    public final MainFragment mainFragment;

    public MainParseTask(MainFragment mainFragment, Fragment fragment) {
        super(fragment);
        this.mainFragment = mainFragment;
    }

    @Override
    public void onComplete() {
        this.dismissDialog();
        MainFragment.openParseResult(this.mainFragment);
    }

    @Override
    public String getMessage() {
        return this.mainFragment.getString(R.string.parsing_file);
    }
}
