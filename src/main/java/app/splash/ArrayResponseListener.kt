/*
 * Casts the Volley response to a JSONArray and passes it to MainActivity.loadContent only when it
 * is non-null with at least one element.
 */
package app.splash

import com.android.volley.Response
import com.ixsarex.n55.activities.MainActivity
import org.json.JSONArray

class ArrayResponseListener<T>(private val activity: MainActivity) : Response.Listener<T> {
    override fun onResponse(response: T) {
        val arr = if (response != null) {
            response as JSONArray
        } else null
        if (arr != null && arr.length() != 0) {
            MainActivity.loadContent(activity, arr)
        }
    }
}
