/*
 * Receives the outcome of each download job queued by DownloadButtonListener. Completion sets
 * downloadFinished and turns the dialog button into a close button for the second click. An error
 * dismisses the dialog, so its cancel listener does not run, and then shows a toast.
 */
package app.content.fragments

import android.widget.Toast
import app.downloader.DownloadError
import app.downloader.DownloadListener
import com.topirov.tnt.R

class DownloadFailureListener(val fragment: DownloadPageFragment) : DownloadListener {
    override fun onComplete() {
        fragment.downloadFinished = true
        fragment.downloadButton.isClickable = true
        fragment.downloadButton.text =
            fragment.downloadButton.resources.getString(R.string.download_page_alert_button_close)
    }

    override fun onError(error: DownloadError?) {
        fragment.dialog.dismiss()
        Toast.makeText(
            fragment.dialog.context,
            R.string.toast_unable_to_download_file,
            Toast.LENGTH_LONG
        ).show()
    }
}
