/*
 * A Volley listener that passes a non-empty JSON object, together with the activity given at
 * construction, to MainActivity.loadAppList.
 */
package app.splash

import com.android.volley.Response
import com.ixsarex.n55.activities.MainActivity
import org.json.JSONObject

class AppListResponseListener<T>(private val activity: MainActivity) : Response.Listener<T> {
    override fun onResponse(response: T) {
        val ob = if (response != null) {
            response as JSONObject
        } else null
        // Null or empty responses are ignored. A response that is not a JSONObject throws at the
        // cast.
        if (ob != null && ob.length() != 0) {
            MainActivity.loadAppList(activity, ob)
        }
    }
}
