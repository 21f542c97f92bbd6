/*
 * Connects the consent form to SplashActivity: closing the form turns its status into a yes/no
 * consent choice, and c() shows the form's dialog full screen. c() reads activity.consentForm, so
 * the activity must have set that field before this callback runs.
 */
package app.splash

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup
import com.google.ads.consent.ConsentForm
import com.google.ads.consent.`ConsentForm$3`
import com.google.ads.consent.ConsentFormListener
import com.google.ads.consent.ConsentInformation
import com.google.ads.consent.ConsentStatus
import com.ixsarex.n55.activities.SplashActivity

class ConsentFormCallback(private val activity: SplashActivity) : ConsentFormListener() {
    override fun onConsentFormClosed(consentStatus: ConsentStatus?, userPrefersAdFree: Boolean?) {
        // Only PERSONALIZED counts as consent; NON_PERSONALIZED, UNKNOWN or a null status all
        // apply false.
        if (consentStatus == ConsentStatus.PERSONALIZED) {
            SplashActivity.applyConsentChoice(activity, true)
        } else {
            SplashActivity.applyConsentChoice(activity, false)
        }
    }

    /**
     * Shows consentForm full screen. Every path that does not show it calls form.listener.b()
     * instead.
     */
    override fun c() {
        val form = activity.consentForm
        // Any load state other than LOADED ends here.
        if (form.loadState != ConsentForm.LoadState.LOADED) {
            form.listener.b()
            return
        }

        val consentInformation = ConsentInformation.getInstance(form.context)
        val underAgeOfConsent: Boolean
        // Reads the under-age flag while holding the lock on consentInformation, so the read does
        // not overlap other code synchronized on the same instance.
        synchronized(consentInformation) { underAgeOfConsent = consentInformation.g().underAgeOfConsent }
        if (underAgeOfConsent) {
            form.listener.b()
            return
        }

        // Show the full screen dialog.
        form.dialog.window.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        form.dialog.window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        form.dialog.setOnShowListener(`ConsentForm$3`(form))
        form.dialog.show()

        if (!form.dialog.isShowing) {
            form.listener.b()
        }
    }
}
