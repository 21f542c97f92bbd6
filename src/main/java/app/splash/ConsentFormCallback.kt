package app.splash

import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup
import com.google.ads.consent.ConsentForm
import com.google.ads.consent.`ConsentForm$3`
import com.google.ads.consent.ConsentFormListener
import com.google.ads.consent.ConsentInformation
import com.google.ads.consent.ConsentStatus
import com.ixsarex.n55.activities.SplashActivity

/**
 * Only PERSONALIZED gives true. A null or any other status gives false.
 */
class ConsentFormCallback(private val activity: SplashActivity) : ConsentFormListener() {
    override fun onConsentFormClosed(cs: ConsentStatus?, b: Boolean?) {
        if (cs == ConsentStatus.PERSONALIZED) {
            SplashActivity.applyConsentChoice(activity, true)
        } else {
            SplashActivity.applyConsentChoice(activity, false)
        }
    }

    /**
     * Shows consentForm full screen. Every path that does not show it calls self.listener.b()
     * instead.
     */
    override fun c() {
        val self = activity.consentForm
        if (self.loadState != ConsentForm.LoadState.LOADED) {
            self.listener.b()
            return
        }

        val consentInformation = ConsentInformation.getInstance(self.context)
        val underAgeOfConsent: Boolean
        // The flag is read while holding the lock on the shared ConsentInformation instance. Users
        // under the age of consent never see the form.
        synchronized(consentInformation) { underAgeOfConsent = consentInformation.g().underAgeOfConsent }
        if (underAgeOfConsent) {
            self.listener.b()
            return
        }

        // Show the full screen dialog.
        self.dialog.window.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        // ColorDrawable(0) is fully transparent.
        self.dialog.window.setBackgroundDrawable(ColorDrawable(0))
        self.dialog.setOnShowListener(`ConsentForm$3`(self))
        self.dialog.show()

        // If show() left the dialog hidden, this is handled the same way as the early exits.
        if (!self.dialog.isShowing) {
            self.listener.b()
        }
    }
}
