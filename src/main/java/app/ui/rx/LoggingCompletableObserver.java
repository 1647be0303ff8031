package app.ui.rx;

import e.b.c_2;

import l.a.b_2;

/**
 * Errors are only logged, and a(d) is a no-op. Subclasses supply the remaining callback.
 */
public abstract class LoggingCompletableObserver implements c_2 {

    @Override
    public void a(e.b.b.b_2 d) {
    }

    @Override
    public void a(Throwable e) {
        b_2.c.a(e);
    }
}
