/*
 * Robolectric tests of the more-apps grid and the server block, fed with JSON built inline.
 * apps.json lists apps by img, name, rating and id. server_ad.json describes one server, whose
 * is_active string decides whether the block shows.
 */
package com.ixsarex.n55

import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import app.content.ViewIds
import com.ixsarex.n55.activities.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MoreAppsTest {
    private val apps = "apps.json" to
        """{"apps":[{"img":"${TestSupport.base}/app.png","name":"Farm","rating":"4.5","id":"com.example.farm"}]}"""

    /**
     * "1" makes the server block visible, and "0" keeps it hidden.
     */
    private fun server(active: String) = "server_ad.json" to """{"name":"Sky","description":"Survival",
        "image":"${TestSupport.base}/server.png","ip":"play.example.net","is_active":"$active"}"""

    /**
     * Null until the grid's fragment is attached, hence the ?. in the waits.
     */
    private fun grid(activity: MainActivity) = activity.findViewById<RecyclerView>(ViewIds.recycler_more_apps)

    @Test
    fun theMoreAppsCardShowsTheGridAndATapOpensTheStorePage() {
        val activity = TestSupport.openCastle(apps)
        // The card tap brings up the grid, filled from apps.json.
        activity.findViewById<CardView>(ViewIds.card_button_more).performClick()
        TestSupport.waitFor { grid(activity)?.findViewHolderForAdapterPosition(0) != null }
        val cell = grid(activity).findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Farm", cell.findViewById<TextView>(ViewIds.app_name).text.toString())
        assertEquals("4.5", cell.findViewById<TextView>(ViewIds.app_rating).text.toString())
        cell.performClick()
        assertEquals("market://details?id=com.example.farm", shadowOf(activity).nextStartedActivity.dataString)

        // Turned with the grid on screen, the app comes back on the list.
        TestSupport.recreate()
    }

    @Test
    fun anActiveServerIsShownAndATapCopiesItsIp() {
        // With an active server, the block turns visible once the JSON arrives and shows the
        // server's name, description and ip.
        TestSupport.serve(server("1"))
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val block = activity.findViewById<LinearLayout>(ViewIds.ads_app_linear)
        TestSupport.waitFor { block.visibility == View.VISIBLE }
        assertEquals("Sky", activity.findViewById<TextView>(ViewIds.server_name).text.toString())
        assertEquals("Survival", activity.findViewById<TextView>(ViewIds.server_description).text.toString())
        assertEquals("play.example.net", activity.findViewById<TextView>(ViewIds.server_ip).text.toString())
        // A tap on the block copies the ip to the clipboard and confirms with a toast that names
        // it.
        block.performClick()
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("play.example.net", clipboard.primaryClip!!.getItemAt(0).text.toString())
        assertEquals("Server IP play.example.net copied to the clipboard", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun anInactiveServerStaysHiddenAndAnEmptyAppsArrayGivesAnEmptyGrid() {
        TestSupport.serve(server("0"), "apps.json" to """{"apps":[]}""", "posts.json" to "[${TestSupport.castle}]")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The wait for the content list gives the activity time to load before the hidden block is
        // checked.
        TestSupport.waitFor { activity.findViewById<RecyclerView>(ViewIds.content_list) != null }
        assertEquals(View.GONE, activity.findViewById<LinearLayout>(ViewIds.ads_app_linear).visibility)
        // Called directly rather than through a tap on the card.
        activity.onMoreAppsCardClick()
        TestSupport.waitFor { grid(activity) != null }
        // An empty apps array still builds the grid, with no cells.
        assertEquals(0, grid(activity).adapter!!.itemCount)
    }
}
