// Stand-in for the second ad network's SDK entry point: keeps the values it is given.
package com.startapp.sdk.adsbase;

import android.content.Context;

public final class StartAppSDK {
    public static String appId;
    public static boolean returnAdsEnabled;
    public static String consentType;
    public static long consentTimestamp;
    public static boolean consentGiven;

    /**
     * Context is ignored here; the real SDK initialises itself with it.
     */
    public static void init(Context context, String appId, boolean returnAdsEnabled) {
        StartAppSDK.appId = appId;
        StartAppSDK.returnAdsEnabled = returnAdsEnabled;
    }

    public static void setUserConsent(Context context, String consentType, long timestamp, boolean enabled) {
        StartAppSDK.consentType = consentType;
        StartAppSDK.consentTimestamp = timestamp;
        StartAppSDK.consentGiven = enabled;
    }
}
