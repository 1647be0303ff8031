package app.rx;

/**
 * Reusable mappers for reactive streams.
 */
public final class ErrorMappers {

    /**
     * Maps any value to an {@link e.b.b_2} that fails with a cancellation error.
     */
    public static final e.b.c.c_2<Object, e.b.b_2> CANCELLATION_MAPPER = new CancellationErrorMapper();
}
