/*
 * Ignores every Volley request error, so failed requests have no visible effect.
 */
package app.splash

import com.android.volley.Response
import com.android.volley.VolleyError

object EmptyErrorListener : Response.ErrorListener {
    override fun onErrorResponse(error: VolleyError?) { }
}
