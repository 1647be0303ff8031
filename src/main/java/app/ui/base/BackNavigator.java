package app.ui.base;

/**
 * Stands for an activity's own default back handling.
 */
public interface BackNavigator {

    void navigateBack();
}
