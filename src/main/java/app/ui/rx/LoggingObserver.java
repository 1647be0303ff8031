package app.ui.rx;

import io.reactivex.Observer;

import timber.log.Timber;

/**
 * onSubscribe and onComplete are no-ops and errors are only logged, so subclasses need only handle
 * onNext.
 */
public abstract class LoggingObserver<T> implements Observer<T> {

    @Override
    public void onSubscribe(io.reactivex.disposables.Disposable d) {
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onError(Throwable e) {
        Timber.e(e);
    }

}
