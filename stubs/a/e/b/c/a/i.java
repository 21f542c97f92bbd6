// Stand-in for the ad SDK's interstitial ad (obfuscated name): no ad server here, so a requested ad fails.
package a.e.b.c.a;

import a.e.b.c.e.a.ck2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class i {
    /** Internal ad; its ready handle stays null, so it is never ready. */
    public ck2 a_6 = new ck2();
    public final Context context;
    public String adUnitId;
    public b_2 listener;

    public i(Context context) {
        this.context = context;
    }

    /** Sets the ad unit id. */
    public void c(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** Loads an ad: no ad server, so the listener set when this runs hears "no fill" (3). */
    public void a(d_2 request) {
        // Every load fails on the next main-looper turn, ad unit id or not, whereas the SDK asks
        // its ad server.
        new Handler(Looper.getMainLooper()).post(() -> {
            b_2 current = listener;
            if (current != null) {
                current.c(3);
            }
        });
    }

    /** Sets the listener. */
    public void b(b_2 listener) {
        this.listener = listener;
    }

    /** Shows the ad: nothing is ever loaded, so this does nothing. */
    public void e() {
    }
}
