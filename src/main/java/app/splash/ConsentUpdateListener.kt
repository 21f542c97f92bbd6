/*
 * Handles the result of a consent info update by passing the status to
 * SplashActivity.applyConsentChoice, or by showing the consent form when the status is unknown.
 * The constructor's consentInformation is used only to check the request location.
 */
package app.splash

import com.google.ads.consent.ConsentInfoUpdateListener
import com.google.ads.consent.ConsentInformation
import com.google.ads.consent.ConsentStatus
import com.ixsarex.n55.activities.SplashActivity

class ConsentUpdateListener(
    private val activity: SplashActivity,
    private val consentInformation: ConsentInformation
) : ConsentInfoUpdateListener {
    /**
     * On failure, NON_PERSONALIZED is passed to information.i and the consent choice false is
     * applied.
     */
    override fun onFailedToUpdateConsentInfo(errorDescription: String) {
        // Looked up again from the activity's base context instead of using the constructor's
        // consentInformation.
        val information = ConsentInformation.getInstance(activity.baseContext)
        information.i(
            ConsentStatus.NON_PERSONALIZED,
            "programmatic"
        )
        SplashActivity.applyConsentChoice(activity, false)
    }

    override fun onConsentInfoUpdated(consentStatus: ConsentStatus) {
        when (consentStatus) {
            ConsentStatus.UNKNOWN -> {
                // An UNKNOWN status inside the EEA, or with an unknown location, needs the form;
                // anywhere else personalized consent is applied without asking.
                if (consentInformation.g()
                        .isRequestLocationInEeaOrUnknown
                ) {
                    SplashActivity.showConsentForm(activity)
                } else {
                    SplashActivity.applyConsentChoice(activity, true)
                }
            }
            ConsentStatus.NON_PERSONALIZED -> {
                SplashActivity.applyConsentChoice(activity, false)
            }
            ConsentStatus.PERSONALIZED -> {
                SplashActivity.applyConsentChoice(activity, true)
            }
        }
    }
}
