// Stand-in for the ad SDK's own mediation adapter: only used as the key of request extras.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
