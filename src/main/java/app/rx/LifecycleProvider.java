package app.rx;

/**
 * A component with lifecycle events of type E that streams can be bound to.
 */
public interface LifecycleProvider<E> {

    /**
     * Returns a transformer that ends the stream when the given event is emitted.
     */
    <T> LifecycleTransformer<T> bindUntilEvent(E event);
}
