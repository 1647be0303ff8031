package app.ui.base;

/**
 * Marks a fragment that handles back presses itself before the activity does.
 */
public interface BackPressHandler {
}
