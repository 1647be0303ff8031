package app.rx.lifecycle;

/**
 * Activity lifecycle events, in the order an activity goes through them.
 */
public enum LifecycleEvent {
    CREATE,
    START,
    RESUME,
    PAUSE,
    STOP,
    DESTROY
}
