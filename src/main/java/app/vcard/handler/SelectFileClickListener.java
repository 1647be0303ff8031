/*
 * Starts the vcard fragment's file selection on each debounced click. Only the fragment is stored
 * from the constructor arguments, and it is called on every click.
 */
package app.vcard.handler;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.welsavex.vcard.main.fragment.VCardFragment;
import com.welsavex.vcard.main.fragment.VCardFragment_ViewBinding;

public class SelectFileClickListener extends DebouncingOnClickListener {
    public final VCardFragment vcardFragment;

    public SelectFileClickListener(VCardFragment_ViewBinding binding, VCardFragment fragment) {
        this.vcardFragment = fragment;
    }

    @Override
    public void doClick(View view) {
        this.vcardFragment.selectFile();
    }
}
