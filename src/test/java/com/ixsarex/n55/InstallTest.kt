/*
 * Robolectric tests of the per-file install dialog opened from a row of the download page. A first
 * tap prepares the file, and a second tap opens it through the FileProvider. Cancelling the dialog
 * shows an ad without stopping the work.
 */
package com.ixsarex.n55

import android.app.AlertDialog
import android.content.Intent
import android.os.Looper
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.content.ViewIds
import com.ixsarex.n55.activities.MainActivity
import com.topirov.tnt.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class InstallTest {

    /** Taps the first file of the download page: returns its row and the install dialog. */
    private fun tapFirstFile(activity: MainActivity): Pair<TextView, AlertDialog> {
        val names = activity.findViewById<RecyclerView>(ViewIds.recyclerViewFiles)
        // Rows appear only once the list is laid out, so the wait comes before the lookup.
        TestSupport.waitFor { names.findViewHolderForAdapterPosition(0) != null }
        val row = names.findViewHolderForAdapterPosition(0)!!.itemView
        row.findViewById<Button>(ViewIds.file_button).performClick()
        return row.findViewById<TextView>(ViewIds.file_number) to ShadowDialog.getLatestDialog() as AlertDialog
    }

    @Test
    fun aTappedFileIsPreparedThenOpenedThroughTheFileProvider() {
        val activity = TestSupport.openDownloadPage()
        val (number, dialog) = tapFirstFile(activity)
        val button = dialog.findViewById<Button>(ViewIds.alert_button_download)
        button.performClick()
        // While the file is prepared, the button takes no taps; its text then turns to the
        // open-file string.
        assertFalse(button.isClickable)
        TestSupport.waitFor { button.text == activity.getString(R.string.download_page_alert_button_open_file) }

        // Opening closes the dialog, greys the row's number and starts a chooser around a view
        // intent for the provider's content URI, with a package set.
        button.performClick()
        assertFalse(dialog.isShowing)
        assertEquals(activity.getColor(R.color.grey_500), number.currentTextColor)
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val view = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("content://com.example.tnt.provider/downloads/castle.mcpack", view.dataString)
        assertNotNull(view.`package`)
    }

    @Test
    fun cancellingTheInstallDialogShowsAnAdAndThePageCanBeLeftWhileItRuns() {
        val activity = TestSupport.openDownloadPage()
        val ads = TestSupport.downloadPage(activity).ads
        val (_, dialog) = tapFirstFile(activity)
        val button = dialog.findViewById<Button>(ViewIds.alert_button_download)
        button.performClick()
        // Counted after the first click, so only the cancel adds the one cycle.
        val before = ads.cycleCount
        dialog.cancel()
        // Leaving the page right away must not stop the preparation, which still reaches the
        // open-file text.
        activity.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(before + 1, ads.cycleCount)
        TestSupport.waitFor { button.text == activity.getString(R.string.download_page_alert_button_open_file) }
    }
}
