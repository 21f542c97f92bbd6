/*
 * Sets up shared ad SDK state, loads an interstitial and a banner into adView, and decides on each
 * showAd call whether to show an ad. The constructor runs a one-time setup guarded by the lock and
 * c_4 flag of bk2.c(), stores a request configuration with one test device, then loads both ads
 * with the "npa" extra unless consent is PERSONALIZED. The interstitial listener writes adFailed,
 * which showAd reads to choose between the interstitial and a StartAppAd fallback, while
 * cycleCount makes only every other call act.
 */
package app.content

import a.e.b.c.a.b_2
import a.e.b.c.a.d_2
import a.e.b.c.a.i
import a.e.b.c.a.m
import a.e.b.c.e.a.bk2
import a.e.b.c.e.a.ck2
import a.e.b.c.e.a.dk2
import a.e.b.c.e.a.ek2
import a.e.b.c.e.a.ma
import a.e.b.c.e.a.ra
import a.e.b.c.e.a.sh2
import a.e.b.c.e.a.uk2
import a.e.b.c.e.a.v

import android.app.Activity
import android.os.Bundle
import android.os.RemoteException

import c.u.w

import com.google.ads.consent.ConsentInformation
import com.google.ads.consent.ConsentStatus
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdView
import com.startapp.sdk.adsbase.Ad
import com.startapp.sdk.adsbase.StartAppAd
import com.startapp.sdk.adsbase.StartAppSDK
import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener
import com.startapp.sdk.adsbase.adlisteners.AdEventListener
import com.topirov.tnt.R
import com.ixsarex.n55.activities.SplashActivity

import java.util.ArrayList
import java.util.Arrays

/**
 * This class receives
 * the activity and
 * adView object and
 * manages the logic
 * of show Ads.
 */
class AdManager(private val activity: Activity, private val adView: AdView) {

    /**
     * Replaced by a new instance on every loadInterstitial call; the constructor always loads one,
     * so the !! uses in showAd hold after construction.
     */
    var interstitialAd: i? = null
    var startAppAd: StartAppAd? = null
    /**
     * Set true by the interstitial listener's c(errorCode) and back to false by its f(); only
     * showAd reads it.
     */
    var adFailed = false
    /**
     * Starting at 1 makes showAd act on calls 1, 3, 5 and only count calls 2, 4, 6.
     */
    var cycleCount = 1

    init {
        cycleCount = 1
        // Initializes the mobile ads settings manager only once.
        val manager = bk2.c()
        val lock = manager.a_6
        synchronized(lock) {
            // c_4 is set right after manager.b(activity), so later AdManager instances skip this
            // block; a RemoteException from ma.b.b or manager.b leaves it false, and the next
            // instance runs the setup again.
            if (manager.c_4) {
                return@synchronized
            }
            try {
                if (ma.b == null) {
                    ma.b = ma()
                }
                ma.b.b(activity, null)
                manager.b(activity)
                manager.c_4 = true
                manager.b.u4(ra())
                manager.b.B0()
                manager.b.c7(null, a.e.b.c.c.b_2(dk2(manager, activity)))

                // The stored configuration is pushed only when its a or b field is not -1; a
                // failed push is logged and setup continues.
                if (manager.e.a != -1 || manager.e.b != -1) {
                    val configuration = manager.e
                    try {
                        manager.b.q3(uk2(configuration))
                    } catch (e: RemoteException) {
                        w.C2("Unable to set request configuration parcel.", e)
                    }
                }

                v.a(activity)
                val flag = v.r2
                // When the flag lookup yields false and manager.a() does not end in "0", a warning
                // is logged and manager.f gets an ek2 built from the manager.
                if (!(sh2.j.f.a(flag) as Boolean) && !manager.a()
                        .endsWith("0")) {
                    w.V2(
                            "Google Mobile Ads SDK initialization functionality unavailable for this session. Ad requests can be made at any time.")
                    manager.f = ek2(manager)
                }

            } catch (e: RemoteException) {
                w.G2("MobileAdsSettingManager initialization failed", e)
            }
        }
        val testDevices = Arrays.asList("C27B5E2ACDE5806303BF5CD42CFD0718")
        val requestConfiguration = m(-1, -1, null, ArrayList(testDevices), null)

        val configManager = bk2.c()
        synchronized(configManager.a_6) {
            val request = configManager.e
            // The new configuration is stored even when nothing is pushed; the push happens only
            // if configManager.b exists and field a or b differs from the previous configuration.
            configManager.e = requestConfiguration
            if (configManager.b != null && (request.a != requestConfiguration.a || request.b != requestConfiguration.b)) {
                try {
                    configManager.b.q3(uk2(requestConfiguration))
                } catch (e: RemoteException) {
                    w.C2("Unable to set request configuration parcel.", e)
                }
            }
        }


        loadInterstitial()
        val consentInformation: ConsentInformation = ConsentInformation.getInstance(activity)
        val consentStatus: ConsentStatus? = consentInformation.b()
        val personalized: Boolean = (consentStatus == ConsentStatus.PERSONALIZED)
        if (personalized) {
            val builder = d_2.a_2()
            adView.a(builder.b())
        } else {
            val builder = d_2.a_2()
            val extras = Bundle()
            // Every status other than PERSONALIZED, including null, is requested with "npa" set to
            // "1" through the AdMobAdapter extras.
            extras.putString("npa", "1")
            builder.a(AdMobAdapter::class.java, extras)
            adView.a(builder.b())
        }
    }

    /**
     * Consent is read fresh on each call, so a status change applies from the next load on.
     */
    private fun loadInterstitial() {
        val consentInformation: ConsentInformation = ConsentInformation.getInstance(activity)
        val consentStatus: ConsentStatus? = consentInformation.b()
        val personalized: Boolean = (consentStatus == ConsentStatus.PERSONALIZED)
        interstitialAd = i(activity)
        interstitialAd?.c(activity.resources?.getString(R.string.interstitial_id))
        if (personalized) {
            val builder = d_2.a_2()
            interstitialAd?.a(builder.b())
        } else {
            val builder = d_2.a_2()
            val extras = Bundle()
            extras.putString("npa", "1")
            builder.a(AdMobAdapter::class.java, extras)
            interstitialAd?.a(builder.b())
        }

        // Listener b() starts another load, c() marks the failure for showAd and f() clears it.
        interstitialAd?.b(object : b_2() {
            override fun b() {
                loadInterstitial()
            }

            override fun c(errorCode: Int) {
                adFailed = true
            }

            override fun f() {
                adFailed = false
            }
        })
    }

    fun showAd() {
        // Even cycleCount values go straight to the increment, so the second call shows nothing.
        if (cycleCount % 2 != 0) {
            if (adFailed) {
                // Each failed-cycle call initializes the SDK again, turns off auto interstitials
                // and splash, and records consent as false with the current time.
                StartAppSDK.init(activity, activity.resources.getString(R.string.start_app_id), false)
                StartAppAd.disableAutoInterstitial()
                StartAppAd.disableSplash()
                StartAppSDK.setUserConsent(activity, "pas", System.currentTimeMillis(), false)
                startAppAd = StartAppAd(activity)
                if (activity is SplashActivity) {
                    activity.openMainActivity()
                }
                // The ad is shown as soon as it arrives, and hiding it runs loadInterstitial,
                // which may clear adFailed; a failed receive leaves adFailed true, so the next
                // acting cycle uses the fallback again.
                startAppAd!!.loadAd(object : AdEventListener {
                    override fun onReceiveAd(ad: Ad) {
                        startAppAd!!.showAd(object : AdDisplayListener {
                            override fun adHidden(ad: Ad) {
                                loadInterstitial()
                            }

                            override fun adDisplayed(ad: Ad) {
                            }

                            override fun adClicked(ad: Ad) {
                            }

                            override fun adNotDisplayed(ad: Ad) {
                            }

                        })
                    }

                    override fun onFailedToReceiveAd(ad: Ad) {
                    }
                })
            } else  {
                // The interstitial counts as loaded only when its internal ad reports ready.
                val internalAd: ck2 = interstitialAd!!.a_6
                // A null e or a RemoteException leaves ready false, so the interstitial is skipped
                // and this acting cycle passes without an ad.
                var ready = false
                try {
                    if (internalAd.e != null) {
                        ready = internalAd.e.isReady()
                    }
                } catch (e: RemoteException) {
                    w.L2("#008 Must be called on the main UI thread.", e)
                }
                if (ready) {

                    interstitialAd!!.e()
                }
            }
        }
        cycleCount++
    }
}
