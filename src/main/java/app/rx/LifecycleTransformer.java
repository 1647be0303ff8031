package app.rx;

import b.s.M;

import e.b.l_2;
import e.b.m;
import e.b.n;
import e.b.o;
import e.b.u;

public final class LifecycleTransformer<T> implements o<T, T>, u<T, T>, l_2<T, T>, e.b.e_2 {
    /**
     * This is the only state. equals and hashCode both use it, so transformers over the same
     * observable are equal and hash alike.
     */
    public final m<?> observable;

    public LifecycleTransformer(m<?> observable) {
        M.a((Object) observable, "observable == null");
        this.observable = observable;
    }

    @Override public n<T> a(m<T> upstream) {
        return upstream.a(observable);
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
    public e.b.d_2 a(e.b.b_2 upstream) {
        // The first source is the upstream and the second is the lifecycle observable mapped
        // through CANCELLATION_MAPPER, so lifecycle emissions become a CancellationException.
        e.b.d_2[] sources = { upstream, observable.a(ErrorMappers.CANCELLATION_MAPPER) };
        e.b.d.b.b_2.a(sources, "sources is null");
        if (sources.length == 0) {
            return e.a.a.a.a.b.u.a(e.b.d.e.a.c_2.a);
        }
        if (sources.length == 1) {
            return e.b.b_2.a(sources[0]);
        }
        return e.a.a.a.a.b.u.a(new e.b.d.e.a.a_2(sources, null));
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
