/*
 * Handles the button inside the fragment's download dialog in two modes, chosen by the fragment's
 * downloadFinished flag. While the flag is false, a click disables the button and queues one
 * download job per entry of filePaths. Each job carries progress and result listeners that write
 * back into the fragment's dialog views. Once DownloadFailureListener or the fragment's progress
 * task has set the flag, the next click closes the dialog and offers the rate dialog unless the
 * stored preference says it was shown. It then swaps the download card for the install heading.
 * The fragment's dialog, lineBar, textProgress and downloadButton must already be assigned by the
 * dialog-building code before any click.
 */
package app.content.fragments

import android.content.Context
import android.os.Environment
import android.view.View
import android.widget.TextView
import androidx.cardview.widget.CardView
import app.content.ViewIds
import app.downloader.DownloadStatus
import app.downloader.core.DownloaderCore
import app.downloader.internal.DownloadRunner
import app.downloader.internal.RequestQueue
import app.downloader.request.DownloadJob
import app.downloader.request.RequestBuilder
import app.rating.dialog.RateDialog
import com.topirov.tnt.R
import java.io.File
import java.io.UnsupportedEncodingException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

class DownloadButtonListener(val fragment: DownloadPageFragment) :
    View.OnClickListener {
    override fun onClick(view: View?) {

        fragment.ads.showAd()

        if (fragment.downloadFinished) {
            // cancel() rather than dismiss() also runs the cancel listener set on the dialog, so
            // that listener's work happens here too.
            fragment.dialog.cancel()
            fragment.downloadFinished = false


            //Rate dialog
            val context = fragment.context!!
            fragment.sharedPreferences =
                context.getSharedPreferences(fragment.prefsName, Context.MODE_PRIVATE)
            // When the key has never been written, rateShown keeps its current value, which is
            // false unless something set it earlier.
            if (fragment.sharedPreferences.contains(fragment.rateDialogKey))
                fragment.rateShown =
                    fragment.sharedPreferences.getBoolean(fragment.rateDialogKey, false)

            if (!fragment.rateShown) {
                // Rate dialog to be used
                val builder = RateDialog.Builder(fragment.context!!)
                builder.title = fragment.getString(R.string.rate_dialog_title)
                builder.titleColor = R.color.colorBlack
                builder.imageDrawable = fragment.resources.getDrawable(R.drawable.icon)
                builder.positiveAction = fragment.getString(R.string.rate_dialog_positive_button)
                builder.negativeAction = fragment.getString(R.string.rate_dialog_negative_button)
                builder.trackingBarMarkerColor = R.color.colorAccent
                builder.trackingBarTextColor = R.color.colorBlack
                builder.dynamicButtonColor = R.color.colorAccent
                builder.listener = RatingListener(fragment)
                RateDialog(builder.context, builder).show()
            }

            fragment.requireView()
                .findViewById<CardView>(ViewIds.download_page_card_button_download).visibility =
                View.GONE
            fragment.requireView().findViewById<TextView>(ViewIds.download_page_topic).text =
                fragment.resources.getString(R.string.download_page_topic_install)
        } else {
            // This blocks repeat clicks while the jobs run; DownloadFailureListener.onComplete
            // makes the button clickable again.
            fragment.downloadButton.isClickable = false

            for (url in fragment.filePaths) {

                // extract the file name from the link: everything after the last /
                val filename = url.substringAfterLast("/")

                // instantiate the download request
                val path = fragment.context!!
                    .getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)!!.path
                val downloadRequest = RequestBuilder(url, path, filename)
                val downloadJob = DownloadJob(downloadRequest)
                downloadJob.progressListener = DownloadProgressListener(fragment)
                downloadJob.downloadListener = DownloadFailureListener(fragment)

                // the download id is the hash of the MD5 hex of url, directory and file name
                val uniqueKey = downloadJob.url + File.separator + downloadJob.dirPath +
                        File.separator + downloadJob.fileName
                // In the hex step below, a byte of -1 masks to 0xff and gives "ff", and a byte of
                // 10 gives "0a" thanks to the padding zero. The 16-byte MD5 digest therefore
                // always yields 32 characters.
                val hash = try {
                    MessageDigest.getInstance("MD5").digest(uniqueKey.toByteArray(charset("UTF-8")))
                } catch (e: NoSuchAlgorithmException) {
                    throw RuntimeException("NoSuchAlgorithmException", e)
                } catch (e: UnsupportedEncodingException) {
                    throw RuntimeException("UnsupportedEncodingException", e)
                }
                val hex = StringBuilder(hash.size * 2)
                for (byte in hash) {
                    val value = byte.toInt() and 0xff
                    if (value < 16) {
                        hex.append("0")
                    }
                    hex.append(Integer.toHexString(value))
                }
                // Both MD5 and String.hashCode are deterministic, so the same url, directory and
                // file name always produce the same id.
                downloadJob.downloadId = hex.toString().hashCode()

                //send download job to processing
                val queue = RequestQueue.getInstance()
                // The job is registered and marked QUEUED before it reaches the executor.
                queue.requests.put(downloadJob.downloadId, downloadJob)
                downloadJob.status = DownloadStatus.QUEUED
                // Each job takes the next value of the queue's sequence counter, so the jobs from
                // one click get rising numbers in filePaths order.
                downloadJob.sequenceNumber = queue.sequence.incrementAndGet()
                DownloaderCore.getInstance().executors.downloadExecutor
                    .submit(DownloadRunner(downloadJob))
            }
        }
    }
}
