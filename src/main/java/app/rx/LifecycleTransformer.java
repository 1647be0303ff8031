/*
 * Binds RxJava streams of every base type to a lifecycle observable so they stop once that
 * observable emits. Observable, Single and Maybe use takeUntil, while Completable races the
 * upstream against a cancellation error. Equality and hashing delegate to the observable, so
 * transformers built over the same observable are equal.
 */
package app.rx;

import java.util.Objects;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.CompletableTransformer;
import io.reactivex.Maybe;
import io.reactivex.MaybeSource;
import io.reactivex.MaybeTransformer;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;

public final class LifecycleTransformer<T> implements ObservableTransformer<T, T>, SingleTransformer<T, T>, MaybeTransformer<T, T>, CompletableTransformer {
    public final Observable<?> observable;

    public LifecycleTransformer(Observable<?> observable) {
        // Throws NullPointerException with this message when no observable is given.
        Objects.requireNonNull(observable, "observable == null");
        this.observable = observable;
    }

    @Override public ObservableSource<T> apply(Observable<T> upstream) {
        return upstream.takeUntil(observable);
    }

    @Override public SingleSource<T> apply(Single<T> upstream) {
        // Only the first lifecycle emission matters, and RxJava's Single.takeUntil then signals a
        // CancellationException downstream.
        return upstream.takeUntil(observable.firstOrError());
    }

    @Override public MaybeSource<T> apply(Maybe<T> upstream) {
        // The first lifecycle emission makes the Maybe complete empty.
        return upstream.takeUntil(observable.firstElement());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        LifecycleTransformer<?> that = (LifecycleTransformer<?>) o;

        return observable.equals(that.observable);
    }

    /**
     * Combines the upstream with the lifecycle observable mapped to a cancellation error.
     */
    public CompletableSource apply(Completable upstream) {
        // Whichever source terminates first wins and the other is disposed: upstream completion or
        // error passes through, while a lifecycle emission becomes a CancellationException error.
        return Completable.ambArray(upstream, observable.flatMapCompletable(ErrorMappers.CANCELLATION_MAPPER));
    }

    @Override
    public int hashCode() {
        return observable.hashCode();
    }

    @Override public String toString() {
        return "LifecycleTransformer{" +
                "observable=" + observable +
                '}';
    }

}
