package app.rx;

import e.a.a.a.a.b.u;

import java.util.concurrent.CancellationException;

/**
 * Maps any value to a source that fails with a {@link CancellationException}.
 */
public final class CancellationErrorMapper implements e.b.c.c_2 {

    /**
     * Maps any incoming value to a source that terminates
     * with a {@link CancellationException}.
     *
     * @param value the input value (ignored)
     * @return a source that emits an error
     */
    @Override
    public Object apply(Object value) {
        // A new exception is made on each call and the input value is ignored, so every mapped
        // value yields the same failure.
        CancellationException exception = new CancellationException();
        e.b.d.b.b_2.a(exception, "error is null");
        return u.a(new e.b.d.e.a.d_2(exception));
    }
}
