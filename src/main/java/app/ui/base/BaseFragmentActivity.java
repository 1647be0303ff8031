package app.ui.base;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Pair;
import android.view.ActionMode;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.a1219428434.egk.R;

import app.rx.activity.BaseLifecycleActivity;
import app.web.WebFragment;

import java.util.ArrayList;

/**
 * Base activity that provides fragment handling and
 * common UI callbacks such as back press, menu key, and action mode events.
 */
@SuppressLint("Registered")
public class BaseFragmentActivity extends BaseLifecycleActivity {

    /**
     * True between onResume and onPause, and set after each super call.
     */
    public boolean resumed;

    /**
     * Fragments with tags waiting for the next onResume, where they are shown in insertion order.
     */
    public final ArrayList<Pair<DialogFragment, String>> pendingFragmentTransactions = new ArrayList<>();

    /**
     * Returns the currently visible fragment in the activity.
     */
    public final Fragment getCurrentFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        int backStackCount = fragmentManager.getBackStackEntryCount();
        // With an empty back stack the fragment in R.id.fragment_container is returned. Otherwise
        // the lookup uses the top entry, at index count - 1.
        return backStackCount == 0
                ? fragmentManager.findFragmentById(R.id.fragment_container)
                : fragmentManager.findFragmentByTag(
                        fragmentManager.getBackStackEntryAt(backStackCount - 1).getName());
    }

    /**
     * Called when an action mode is finished
     * and forwards the event to the current fragment if supported.
     */
    @Override
    public void onActionModeFinished(ActionMode mode) {
        super.onActionModeFinished(mode);
        Fragment currentFragment = getCurrentFragment();
        if (currentFragment instanceof ActionModeListener) {
            ((ActionModeListener) currentFragment).onActionModeFinished(mode);
        }
    }

    /**
     * Called when an action mode is started
     * and forwards the event to the current fragment if supported.
     */
    @Override
    public void onActionModeStarted(ActionMode mode) {
        super.onActionModeStarted(mode);
        Fragment fragment = getCurrentFragment();
        if (fragment instanceof ActionModeListener) {
            ((ActionModeListener) fragment).onActionModeStarted(mode);
        }
    }

    /**
     * Handles back press events; a web view in the current fragment
     * goes back in its history first.
     */
    @Override
    public void onBackPressed() {
        Fragment fragment = getCurrentFragment();
        if (fragment instanceof BackPressHandler) {
            WebFragment webFragment = (WebFragment) fragment;
            boolean handled;
            // Web view history is consumed first. The activity navigates back only when there is
            // no page to return to.
            if (webFragment.webView.canGoBack()) {
                webFragment.webView.goBack();
                handled = true;
            } else {
                handled = false;
            }
            if (handled) {
                return;
            }
        }
        super.onBackPressed();
    }

    /**
     * Initializes the activity and clears pending fragments.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Entries queued before onCreate are dropped.
        pendingFragmentTransactions.clear();
    }

    /**
     * Handles menu key presses
     * and forwards the event to the current fragment if supported.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            Fragment fragment = getCurrentFragment();
            if (fragment instanceof MenuKeyHandler) {
                ((MenuKeyHandler) fragment).onMenuKeyPressed();
            }

            // The menu key is always consumed, even when no fragment handles it, so super.onKeyUp
            // never sees it.
            return true;
        }

        return super.onKeyUp(keyCode, event);
    }

    /**
     * Called when the activity is paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    /**
     * Called when the activity is resumed
     * and shows the pending fragments with their tags.
     */
    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        // Each entry is removed before it is applied, so it runs at most once. Entries added
        // during the loop are drained too.
        while (!pendingFragmentTransactions.isEmpty()) {
            Pair<DialogFragment, String> pair = pendingFragmentTransactions.remove(0);
            pair.first.show(getSupportFragmentManager(), pair.second);
        }
    }
}
