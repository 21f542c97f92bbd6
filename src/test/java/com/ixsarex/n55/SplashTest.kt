/*
 * Drives SplashActivity through its consent flow and the AdManager's alternation of ad calls.
 * setUp gives each test a fresh app and an empty content folder. Consent goes through
 * ConsentInformation's stored status, and the form is found as Robolectric's latest dialog.
 * Progress is judged by the next activity that the splash starts. Because the consent and ad
 * callbacks arrive on later main-looper turns, each check polls with TestSupport.waitFor.
 */
package com.ixsarex.n55

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import app.content.AdManager
import app.splash.ConsentUpdateListener
import com.google.ads.consent.ConsentInformation
import com.google.ads.consent.ConsentStatus
import com.google.android.gms.ads.AdView
import com.ixsarex.n55.activities.MainActivity
import com.ixsarex.n55.activities.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SplashTest {
    private val app: Context = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = TestSupport.serve()

    /**
     * Gives null while nothing has been started. Robolectric removes the intent it returns, so
     * each call sees the next start.
     */
    private fun startedActivity(splash: SplashActivity) =
        shadowOf(splash).nextStartedActivity?.component?.className

    /**
     * Collects every Button depth first, so the form's options are found by label without ids.
     */
    private fun buttons(view: View): List<Button> = when (view) {
        is Button -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { buttons(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun unknownConsentShowsTheFormAndTheChoiceIsStoredBeforeMainActivity() {
        assertTrue(app is ApplicationClass)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // A fresh app has no stored status, so the update reports UNKNOWN and the splash must show
        // the form.
        TestSupport.waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        val form = ShadowDialog.getLatestDialog()
        buttons(form.window!!.decorView).first { it.text.startsWith("Personalised") }.performClick()
        TestSupport.waitFor { startedActivity(splash) == MainActivity::class.java.name }
        // Reads back the stored status, so PERSONALIZED here proves that the choice was saved.
        assertEquals(ConsentStatus.PERSONALIZED, ConsentInformation.getInstance(app).b())
        assertTrue(splash.isFinishing)
    }

    @Test
    fun aKnownStatusSkipsTheForm() {
        // A stored status set before the splash starts makes the update report it as known.
        ConsentInformation.getInstance(app).i(ConsentStatus.NON_PERSONALIZED, "programmatic")
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        TestSupport.waitFor { startedActivity(splash) == MainActivity::class.java.name }
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun aFailedUpdateStoresNonPersonalisedAndMovesOn() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val information = ConsentInformation.getInstance(splash)
        // The update task always succeeds, so the failure path is reached by calling the listener
        // directly.
        ConsentUpdateListener(splash, information).onFailedToUpdateConsentInfo("offline")
        assertEquals(ConsentStatus.NON_PERSONALIZED, information.b())
        TestSupport.waitFor { startedActivity(splash) == MainActivity::class.java.name }
    }

    @Test
    fun showAdActsOnOddCallsAndFallsBackToStartAppAfterAFailure() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val ads = AdManager(splash, AdView(splash))
        // Loading an ad always fails, so this returns once the failure has set adFailed.
        TestSupport.waitFor { ads.adFailed }
        // On a splash, the StartApp branch moves on to MainActivity.
        val started = (1..3).map { ads.showAd(); startedActivity(splash) }
        // Calls 1 and 3 act and start MainActivity. Call 2 does nothing, so its entry is null.
        assertEquals(listOf(MainActivity::class.java.name, null, MainActivity::class.java.name), started)
    }
}
