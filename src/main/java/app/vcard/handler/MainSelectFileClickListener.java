/*
 * Starts the main fragment's file selection on each debounced click. Only the fragment is stored
 * from the constructor arguments, and it is called on every click.
 */
package app.vcard.handler;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.welsavex.vcard.main.fragment.MainFragment;
import com.welsavex.vcard.main.fragment.MainFragment_ViewBinding;

public class MainSelectFileClickListener extends DebouncingOnClickListener {
    public final MainFragment mainFragment;

    public MainSelectFileClickListener(MainFragment_ViewBinding binding, MainFragment fragment) {
        this.mainFragment = fragment;
    }

    @Override
    public void doClick(View view) {
        this.mainFragment.selectFile();
    }
}
