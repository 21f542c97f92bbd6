/*
 * Copies a download job's current and total counts into the fragment's progress bar and percentage
 * text.
 */
package app.content.fragments

import app.downloader.DownloadProgress
import app.downloader.ProgressListener
import com.topirov.tnt.R

class DownloadProgressListener(val fragment: DownloadPageFragment) : ProgressListener {
    override fun onProgress(progress: DownloadProgress?) {
        val total = progress?.total
        val current = progress?.current

        fragment.lineBar.max = total!!.toInt()
        fragment.lineBar.progress = current!!.toInt()
        fragment.textProgress.text =
            fragment.textProgress.resources.getString(
                R.string.download_page_alert_text_progress_download,
                ((if (total > 0) current * 100 / total else 0).toInt())
            )
    }

}
