/*
 * Runs the settings fragment's feedback action on each debounced click. Only the fragment is
 * stored from the constructor arguments, and it is called every time the view is clicked.
 */
package app.vcard.handler;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.welsavex.vcard.main.fragment.SettingsFragment;
import com.welsavex.vcard.main.fragment.SettingsFragment_ViewBinding;

public class FeedbackClickListener extends DebouncingOnClickListener {
    public final SettingsFragment settingsFragment;

    public FeedbackClickListener(SettingsFragment_ViewBinding binding, SettingsFragment fragment) {
        this.settingsFragment = fragment;
    }

    @Override
    public void doClick(View view) {
        this.settingsFragment.openFeedback();
    }
}
