package app.ui.base;

/**
 * Marks a fragment that hosts its own toolbar; such a fragment handles back presses too.
 */
public interface ToolbarHost extends BackPressHandler {
}
