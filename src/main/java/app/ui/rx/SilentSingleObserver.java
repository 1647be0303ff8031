package app.ui.rx;

import e.b.b.b_2;
import e.b.j_2;

/**
 * Only a(d) is given here, as a no-op. Subclasses handle success and errors themselves.
 */
public abstract class SilentSingleObserver<T> implements j_2<T> {

    @Override
    public void a(b_2 d) {
    }

}
