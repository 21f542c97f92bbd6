package app.splash

import a.b.b.q
import com.ixsarex.n55.activities.MainActivity
import org.json.JSONArray

class ArrayResponseListener<T>(private val activity: MainActivity) : q.b_2<T> {
    override fun a(response: T) {
        val arr = if (response != null) {
            response as JSONArray
        } else null
        // Null or empty arrays are ignored. A response that is not a JSONArray throws at the cast.
        if (arr != null && arr.length() != 0) {
            activity.loadContent(arr)
        }
    }
}
