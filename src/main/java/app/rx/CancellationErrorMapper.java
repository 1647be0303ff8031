package app.rx;

import io.reactivex.Completable;
import io.reactivex.functions.Function;

import java.util.concurrent.CancellationException;

/**
 * Maps any value to a source that fails with a {@link CancellationException}.
 */
public final class CancellationErrorMapper implements Function {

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
        return Completable.error(new CancellationException());
    }
}
