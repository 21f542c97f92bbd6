// Stand-in for the ad SDK's internal interstitial ad (obfuscated name): nothing is ever ready, so e stays null.
package a.e.b.c.e.a;

import android.os.RemoteException;

public class ck2 {
    public Ready e;

    /** Readiness handle of a loaded ad. */
    public interface Ready {
        boolean isReady() throws RemoteException;
    }
}
