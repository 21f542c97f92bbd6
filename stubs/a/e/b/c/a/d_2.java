// Stand-in for the ad SDK's ad request (obfuscated name): only keeps the network extras per adapter.
package a.e.b.c.a;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public final class d_2 {
    public final Map<Class<?>, Bundle> networkExtras;

    d_2(a_2 builder) {
        this.networkExtras = new HashMap<>(builder.networkExtras);
    }

    /** Builder of the request. */
    public static final class a_2 {
        final Map<Class<?>, Bundle> networkExtras = new HashMap<>();

        public a_2() {
        }

        public a_2 a(Class<?> adapter, Bundle extras) {
            networkExtras.put(adapter, extras);
            return this;
        }

        public d_2 b() {
            return new d_2(this);
        }
    }
}
