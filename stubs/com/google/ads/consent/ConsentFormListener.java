// Stand-in for the consent SDK's consent form listener: no-op callbacks for callers to override.
package com.google.ads.consent;

public abstract class ConsentFormListener {
    /** The form was closed with the chosen status. */
    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
    }

    /** The form was loaded. */
    public void c() {
    }

    /** The form could not be shown. */
    public void b() {
    }
}
