package app.ui.rx;

import e.b.s;

import l.a.b_2;

/**
 * Errors are only logged and a(d) is a no-op, so subclasses supply onSuccess.
 */
public abstract class LoggingSingleObserver<T> implements s<T> {
    @Override
    public void a(Throwable e) {
        b_2.c.a(e);
    }

    @Override
    public void a(e.b.b.b_2 d) {
    }
}
