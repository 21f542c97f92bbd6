// Stand-in for the second ad network's interstitial ad: no ad server here, so a requested ad fails.
package com.startapp.sdk.adsbase;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;

public class StartAppAd extends Ad {
    public static boolean autoInterstitialDisabled;
    public static boolean splashDisabled;

    public final Context context;

    public StartAppAd(Context context) {
        this.context = context;
    }

    public static void disableAutoInterstitial() {
        autoInterstitialDisabled = true;
    }

    public static void disableSplash() {
        splashDisabled = true;
    }

    /** No ad server: the listener hears of a failure on the main looper. */
    public void loadAd(AdEventListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onFailedToReceiveAd(this));
    }

    /** Nothing is ever loaded, so nothing is displayed. */
    public void showAd(AdDisplayListener listener) {
        listener.adNotDisplayed(this);
    }
}
