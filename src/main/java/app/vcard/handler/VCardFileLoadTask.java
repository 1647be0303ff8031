/*
 * Observes a file job shown under a progress dialog. On completion it dismisses the dialog, sets
 * the fragment's prefix-changed flag to false, and then shares the file given to the constructor
 * from the vcard fragment.
 */
package app.vcard.handler;

import androidx.fragment.app.Fragment;

import com.welsavex.vcard.main.fragment.VCardFragment;

import app.ui.rx.ProgressDialogObserver;

import java.io.File;

public class VCardFileLoadTask extends ProgressDialogObserver {
    public final VCardFragment vcardFragment;
    public final File file;

    public VCardFileLoadTask(VCardFragment vcardFragment, Fragment fragment, File file) {
        super(fragment);
        this.vcardFragment = vcardFragment;
        this.file = file;
    }

    @Override
    public void onComplete() {
        this.dismissDialog();
        VCardFragment.setPrefixChanged(this.vcardFragment, false);
        VCardFragment.shareFileFromFragment(this.vcardFragment, this.file);
    }
}
