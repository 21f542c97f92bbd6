/*
 * Both b() and c(errorCode) open the main activity, so the splash screen moves on for any error
 * code as well; f() forwards to ad.e().
 */
package app.splash

import a.e.b.c.a.b_2
import a.e.b.c.a.i
import com.ixsarex.n55.activities.SplashActivity

class SplashAdListener(private val activity: SplashActivity, private val ad: i) : b_2() {
    override fun b() {
        activity.openMainActivity() // Launch the main activity
    }

    override fun c(errorCode: Int) {
        activity.openMainActivity() // Same as above
    }

    override fun f() {
        ad.e()
    }
}
