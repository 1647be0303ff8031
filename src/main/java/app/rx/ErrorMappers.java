package app.rx;

/**
 * Reusable mappers for reactive streams.
 */
public final class ErrorMappers {

    /**
     * Maps any value to an {@link io.reactivex.Completable} that fails with a cancellation error.
     */
    public static final io.reactivex.functions.Function<Object, io.reactivex.Completable> CANCELLATION_MAPPER = new CancellationErrorMapper();
}
