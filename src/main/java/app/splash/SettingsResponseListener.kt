package app.splash

import a.b.b.q
import com.ixsarex.n55.activities.MainActivity
import org.json.JSONObject

class SettingsResponseListener<T>(private val activity: MainActivity) : q.b_2<T> {
    override fun a(response: T) {
        val ob = if (response != null) {
            response as JSONObject
        } else null
        // Null or empty responses are ignored. A response that is not a JSONObject throws at the
        // cast.
        if (ob != null && ob.length() != 0) {
            activity.showServerInfo(ob)
        }
    }
}
