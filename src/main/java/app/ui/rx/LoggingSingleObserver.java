package app.ui.rx;

import io.reactivex.SingleObserver;

import timber.log.Timber;

/**
 * Errors are only logged and onSubscribe is a no-op, so subclasses supply onSuccess.
 */
public abstract class LoggingSingleObserver<T> implements SingleObserver<T> {
    @Override
    public void onError(Throwable e) {
        Timber.e(e);
    }

    @Override
    public void onSubscribe(io.reactivex.disposables.Disposable d) {
    }
}
