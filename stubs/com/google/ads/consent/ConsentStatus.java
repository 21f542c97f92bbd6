// Stand-in for the consent SDK's consent status (order matters: PERSONALIZED has ordinal 2).
package com.google.ads.consent;

public enum ConsentStatus {
    UNKNOWN,
    NON_PERSONALIZED,
    PERSONALIZED
}
