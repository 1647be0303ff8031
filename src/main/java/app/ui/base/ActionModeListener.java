package app.ui.base;

import android.view.ActionMode;

/**
 * A listener interface for {@link ActionMode} lifecycle events.
 *
 * <p>
 * Implementations of this interface receive callbacks when an action mode
 * is started and when it is finished.
 * </p>
 */
public interface ActionModeListener {

    /**
     * Called when an action mode has been finished.
     *
     * @param mode the action mode that was finished
     */
    void onActionModeFinished(ActionMode mode);

    /**
     * Called when an action mode has been started.
     *
     * @param mode the action mode that was started
     */
    void onActionModeStarted(ActionMode mode);

}
