package app.ui.rx;

import io.reactivex.CompletableObserver;

import timber.log.Timber;

/**
 * Errors are only logged, and onSubscribe is a no-op. Subclasses supply the remaining callback.
 */
public abstract class LoggingCompletableObserver implements CompletableObserver {

    @Override
    public void onSubscribe(io.reactivex.disposables.Disposable d) {
    }

    @Override
    public void onError(Throwable e) {
        Timber.e(e);
    }
}
