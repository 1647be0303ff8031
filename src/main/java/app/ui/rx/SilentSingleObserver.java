package app.ui.rx;

import io.reactivex.MaybeObserver;
import io.reactivex.disposables.Disposable;

/**
 * Only onSubscribe is given here, as a no-op. Subclasses handle success and errors themselves.
 */
public abstract class SilentSingleObserver<T> implements MaybeObserver<T> {

    @Override
    public void onSubscribe(Disposable d) {
    }

}
