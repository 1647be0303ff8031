/*
 * Runs the settings fragment's privacy policy action on each debounced click. Only the fragment is
 * stored from the constructor arguments, and it is called every time the view is clicked.
 */
package app.vcard.handler;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.welsavex.vcard.main.fragment.SettingsFragment;
import com.welsavex.vcard.main.fragment.SettingsFragment_ViewBinding;

public class PrivacyPolicyClickListener extends DebouncingOnClickListener {
    public final SettingsFragment settingsFragment;

    public PrivacyPolicyClickListener(SettingsFragment_ViewBinding binding, SettingsFragment fragment) {
        this.settingsFragment = fragment;
    }

    @Override
    public void doClick(View view) {
        this.settingsFragment.openPrivacyPolicy();
    }
}
