package app.splash

import a.b.b.q
import a.b.b.u

object EmptyErrorListener : q.a_2 {
    /**
     * Errors are swallowed, so a failed request never reaches the activity.
     */
    override fun a(error: u?) { }
}
