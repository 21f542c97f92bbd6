// Stand-in for the ad SDK's log helper (obfuscated name): logs through android.util.Log.
package c.u;

import android.util.Log;

public final class w {
    static final String TAG = "Ads";

    public static void C2(String message, Throwable t) {
        Log.e(TAG, message, t);
    }

    public static void V2(String message) {
        Log.i(TAG, message);
    }

    public static void G2(String message, Throwable t) {
        Log.w(TAG, message, t);
    }

    public static void L2(String message, Throwable t) {
        Log.w(TAG, message, t);
    }
}
