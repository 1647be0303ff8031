package app.ui.rx;

import e.b.p;

import l.a.b_2;

/**
 * a(d) and a() are no-ops and errors are only logged, so subclasses need only handle a(Object).
 */
public abstract class LoggingObserver<T> implements p<T> {

    @Override
    public void a(e.b.b.b_2 d) {
    }

    @Override
    public void a() {
    }

    @Override
    public void a(Throwable e) {
        b_2.c.a(e);
    }

}
