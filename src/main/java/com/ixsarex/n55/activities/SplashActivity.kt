/*
 * The splash screen shows a banner ad, starts a consent configuration request for the app's
 * publisher id, and is the place from which MainActivity is opened. The consent steps run as
 * callbacks: onCreate hands this activity to a ConsentUpdateListener, and showConsentForm and
 * applyConsentChoice take the activity as an argument and use its ads and consentForm fields. Both
 * fields are lateinit, so onCreate must run before either helper is called. openMainActivity ends
 * the splash.
 */
package com.ixsarex.n55.activities

import app.content.AdManager
import app.splash.ConsentFormCallback
import app.splash.ConsentUpdateListener
import app.splash.SplashAdListener
import a.e.b.c.a.i

import android.content.Intent
import android.os.Bundle
import android.util.Log

import androidx.appcompat.app.AppCompatActivity

import com.google.ads.consent.ConsentForm
import com.google.ads.consent.ConsentInformation
import com.google.ads.consent.ConsentStatus
import com.google.android.gms.ads.AdView
import com.topirov.tnt.R

import java.net.MalformedURLException
import java.net.URL
import java.util.Arrays

class SplashActivity : AppCompatActivity() {

    private lateinit var adView: AdView
    private lateinit var ads: AdManager

    /**
     * Public so that showConsentForm can set it; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var consentForm: ConsentForm

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Set no action bar for the splash screen
        setTheme(R.style.NoActionBarAppTheme)

        setContentView(R.layout.activity_splash)

        // Setup the ads
        adView = findViewById(R.id.adView)
        // Must be assigned before applyConsentChoice runs, because that method reads activity.ads.
        ads = AdManager(this, adView)

        val consentInformation: ConsentInformation = ConsentInformation.getInstance(this)
        val publisherIds = arrayOf(resources.getString(R.string.publisher_id))
        val consentUpdateListener = ConsentUpdateListener(this, consentInformation)

        // Log whether this device gets test ads
        if (consentInformation.f()) {
            Log.i("ConsentInformation", "This request is sent from a test device.")
        } else {
            val hashedDeviceId = consentInformation.c()
            Log.i(
                "ConsentInformation",
                "Use ConsentInformation.getInstance(context).addTestDevice(\"$hashedDeviceId\") to get test ads on this device."
            )
        }

        // The result of this request goes to consentUpdateListener, which was built above with
        // this activity and the same ConsentInformation instance.
        ConsentInformation
            .ConsentInfoUpdateTask(
                "https://adservice.google.com/getconfig/pubvendors",
                consentInformation,
                Arrays.asList(*publisherIds),
                consentUpdateListener
            )
            .execute()
    }

    fun openMainActivity() {
        // Start the new activity
        startActivity(Intent(baseContext, MainActivity::class.java))
        // Finishing removes the splash from the back stack, so Back in MainActivity does not
        // return here.
        finish()
    }

    companion object {
        @JvmStatic
        fun showConsentForm(activity: SplashActivity) {
            // A malformed privacy_url string is only printed and leaves privacyUrl null, so the !!
            // below then throws NullPointerException.
            var privacyUrl: URL? = null
            try {
                privacyUrl = URL(activity.resources.getString(R.string.privacy_url))
            } catch (e: MalformedURLException) {
                e.printStackTrace()
            }

            val form: ConsentForm = ConsentForm.Builder(activity, privacyUrl!!)
                .withListener(ConsentFormCallback(activity))
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .build()
            activity.consentForm = form
            // A form that is loading or already loaded is passed on to its listener. Any other
            // state is marked LOADING, and the bundled consentform.html asset is loaded into the
            // form's web view.
            when (form.loadState) {
                ConsentForm.LoadState.LOADING -> {
                    form.listener.b()
                }
                ConsentForm.LoadState.LOADED -> {
                    form.listener.c()
                }
                else -> {
                    form.loadState = ConsentForm.LoadState.LOADING
                    form.webView.loadUrl("file:///android_asset/consentform.html")
                }
            }
        }

        @JvmStatic
        fun applyConsentChoice(activity: SplashActivity, personalizedAd: Boolean) {
            // The choice is stored as either PERSONALIZED or NON_PERSONALIZED, with the source
            // "programmatic".
            ConsentInformation.getInstance(activity).apply {
                if (personalizedAd) {
                    i(ConsentStatus.PERSONALIZED, "programmatic")
                } else {
                    i(ConsentStatus.NON_PERSONALIZED, "programmatic")
                }
            }

            // When the consent status is set we show the ad
            // and listen to the interstitial ad
            activity.ads.showAd()
            // If AdManager holds no interstitial ad at this point, the !! throws before the
            // listener is attached.
            val interstitialAd: i = activity.ads.interstitialAd!!
            interstitialAd.b(SplashAdListener(activity, interstitialAd))
        }
    }
}
