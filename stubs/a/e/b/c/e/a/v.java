// Stand-in for the ad SDK's flag definitions (obfuscated name): one boolean flag, defaulting to false.
package a.e.b.c.e.a;

import android.content.Context;

public class v {
    public static final Flag r2 = new Flag(Boolean.FALSE);

    /** Loads the flags: nothing to load here. */
    public static void a(Context context) {
    }

    /** A flag with its default value. */
    public static final class Flag {
        public final Boolean defaultValue;

        public Flag(Boolean defaultValue) {
            this.defaultValue = defaultValue;
        }
    }
}
