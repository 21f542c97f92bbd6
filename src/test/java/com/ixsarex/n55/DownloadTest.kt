/*
 * Robolectric tests of the download page. They cover the guide's steps, the download dialog that
 * saves each linked file into the app's external Downloads folder, failure with a toast, and the
 * rating dialog shown after a finished download until a rating of four or more is stored.
 */
package com.ixsarex.n55

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.os.Environment
import android.view.View
import android.widget.Button
import android.widget.RatingBar
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import app.content.ViewIds
import app.rating.dialog.RateDialog
import com.ixsarex.n55.activities.MainActivity
import com.topirov.tnt.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class DownloadTest {
    /**
     * Pairs of server path and content. Each file is saved under the part after the slash, for
     * example castle.mcpack.
     */
    private val files = arrayOf("files/castle.mcpack" to "castle data", "files/skins.mcpack" to "skins data")

    /** Opens the download dialog from the page's download card. */
    private fun openDialog(activity: MainActivity): Button {
        activity.findViewById<CardView>(ViewIds.download_page_card_button_download).performClick()
        // The latest dialog must be an AlertDialog, or the cast fails the test.
        return (ShadowDialog.getLatestDialog() as AlertDialog).findViewById(ViewIds.alert_button_download)
    }

    /** The dialog of a finished download closed: returns the rating dialog, if one is shown. */
    private fun closeFinished(activity: MainActivity): RateDialog? {
        val button = openDialog(activity)
        // Marked finished before the click, so the click takes the close path; as? gives null when
        // no rating dialog follows.
        TestSupport.downloadPage(activity).downloadFinished = true
        button.performClick()
        return ShadowDialog.getLatestDialog() as? RateDialog
    }

    @Test
    fun theGuideLeadsToTheDownloadWhichSavesEveryFileAndThenCloses() {
        val activity = TestSupport.openDownloadPage(*files)
        val names = activity.findViewById<RecyclerView>(ViewIds.recyclerViewFiles)
        TestSupport.waitFor { names.findViewHolderForAdapterPosition(1) != null }
        assertEquals("skins.mcpack", names.findViewHolderForAdapterPosition(1)!!.itemView
            .findViewById<Button>(ViewIds.file_button).text.toString())

        val card = activity.findViewById<CardView>(ViewIds.download_page_card_button_download)
        val next = activity.findViewById<CardView>(ViewIds.btn_next)
        // The first tap hides the download card; the second shows it again and hides the next
        // button.
        next.performClick()
        assertEquals(View.GONE, card.visibility)
        next.performClick()
        assertEquals(View.VISIBLE, card.visibility)
        assertEquals(View.GONE, next.visibility)

        val button = openDialog(activity)
        // Starts the download. The wait then needs the button to read Close and every file to
        // exist with exactly its served content.
        button.performClick()
        val folder = activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
        // Every file saved whole, and the button says close.
        TestSupport.waitFor {
            button.text == "Close" && files.all { (path, data) ->
                File(folder, path.substringAfter("/")).let { it.isFile && it.readText() == data }
            }
        }

        // Closing after success shows the rating dialog, hides the card and switches the topic to
        // the install text.
        button.performClick()
        assertTrue(ShadowDialog.getLatestDialog() is RateDialog)
        assertEquals(View.GONE, card.visibility)
        assertEquals(activity.getString(R.string.download_page_topic_install),
            activity.findViewById<TextView>(ViewIds.download_page_topic).text.toString())

        // Turned on the download page, the app comes back on the list.
        TestSupport.recreate()
    }

    @Test
    fun aMissingFileClosesTheDialogWithAToastAlsoOnceThePageIsLeft() {
        // Only castle.mcpack is served, so the post's other link fails.
        val activity = TestSupport.openDownloadPage(files[0])
        val button = openDialog(activity)
        button.performClick()
        // Leaving the page while the download runs must not stop the toast or the Close text.
        activity.onBackPressed()
        TestSupport.waitFor { ShadowToast.getTextOfLatestToast() != null && button.text == "Close" }
        assertEquals(activity.getString(R.string.toast_unable_to_download_file), ShadowToast.getTextOfLatestToast())
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun ratingBelowFourDismissesAndFourOrMoreIsStoredAndOpensTheStore() {
        val activity = TestSupport.openDownloadPage()
        // The rating is remembered under rate_dialog in app_n55_prefs.
        val prefs = activity.getSharedPreferences("app_n55_prefs", Context.MODE_PRIVATE)
        fun rate(dialog: Dialog, stars: Float) {
            dialog.findViewById<RatingBar>(R.id.rate_bar).rating = stars
            dialog.findViewById<Button>(R.id.rate_positive).performClick()
        }

        val low = closeFinished(activity)!!
        // Three stars: the dialog closes, nothing is stored and no activity starts.
        rate(low, 3f)
        assertFalse(low.isShowing)
        assertFalse(prefs.contains("rate_dialog"))
        assertNull(shadowOf(activity).nextStartedActivity)

        // Four stars store true and open the store page of this app's own package.
        rate(closeFinished(activity)!!, 4f)
        assertTrue(prefs.getBoolean("rate_dialog", false))
        assertEquals("market://details?id=${activity.packageName}", shadowOf(activity).nextStartedActivity.dataString)

        // Once the rating is stored, a finished download no longer brings up the rating dialog.
        assertNull(closeFinished(activity))
    }
}
