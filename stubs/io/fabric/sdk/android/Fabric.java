// Stand-in for Fabric (io.fabric.sdk.android.Fabric) and its Builder: keeps the kits, reports nothing.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    static Fabric singleton;

    final Context context;
    final Object[] kits;

    Fabric(Context context, Object[] kits) {
        this.context = context;
        this.kits = kits;
    }

    /** Keeps the instance. */
    public static Fabric with(Fabric fabric) {
        singleton = fabric;
        return fabric;
    }

    public static class Builder {
        final Context context;
        Object[] kits = new Object[0];

        public Builder(Context context) {
            this.context = context;
        }

        public Builder kits(Object... kits) {
            this.kits = kits;
            return this;
        }

        public Fabric build() {
            return new Fabric(context, kits);
        }
    }
}
