package app.ui.base;

/**
 * Implemented by fragments that react to the menu key.
 */
public interface MenuKeyHandler {

    void onMenuKeyPressed();
}
