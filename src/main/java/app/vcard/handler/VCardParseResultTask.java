/*
 * Finishes the rewrite started by VCardOpenClickListener. Once it completes, the dialog is
 * dismissed, the prefix-changed flag is set to false and the file in parseResult is opened;
 * requireNonNull throws if parseResult is null.
 */
package app.vcard.handler;

import androidx.fragment.app.Fragment;

import com.welsavex.vcard.main.fragment.VCardFragment;

import app.ui.rx.ProgressDialogObserver;

import java.util.Objects;

public class VCardParseResultTask extends ProgressDialogObserver {
    public final VCardFragment vcardFragment;

    public VCardParseResultTask(VCardFragment vcardFragment, Fragment fragment) {
        super(fragment);
        this.vcardFragment = vcardFragment;
    }

    @Override
    public void onComplete() {
        this.dismissDialog();
        VCardFragment.setPrefixChanged(this.vcardFragment, false);
        this.vcardFragment.openVCardFile(Objects.requireNonNull(this.vcardFragment.parseResult).first);
    }
}
