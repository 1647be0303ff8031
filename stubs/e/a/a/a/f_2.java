// Stand-in for Fabric (e.a.a.a.f_2, io.fabric.sdk.android.Fabric) and its Builder (f_2.a_2): keeps the kits, reports nothing.
package e.a.a.a;

import android.content.Context;

public class f_2 {
    static f_2 singleton;

    final Context context;
    final Object[] kits;

    f_2(Context context, Object[] kits) {
        this.context = context;
        this.kits = kits;
    }

    /** Fabric.with(fabric): keeps the instance. */
    public static f_2 c(f_2 fabric) {
        singleton = fabric;
        return fabric;
    }

    public static class a_2 {
        final Context context;
        Object[] kits = new Object[0];

        public a_2(Context context) {
            this.context = context;
        }

        /** kits(...) */
        public a_2 a(Object... kits) {
            this.kits = kits;
            return this;
        }

        /** build() */
        public f_2 a() {
            return new f_2(context, kits);
        }
    }
}
