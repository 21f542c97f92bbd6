package app.content.fragments

import android.content.Intent
import android.os.Environment
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.TextView
import androidx.core.content.FileProvider
import com.topirov.tnt.R
import com.ixsarex.n55.interfaces.MoreAppsCardClickListener
import java.io.File

/**
 * Handles the download button. The first tap starts the download task. A tap after it has finished
 * opens the file fileName from the app's external Downloads folder.
 */
class DownloadOpenListener(
    private val fragment: DownloadPageFragment,
    private val contentView: TextView,
    private val fileName: String,
    private val isCombo: Boolean
)
    : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.ads.showAd()
        if (fragment.downloadFinished) {
            fragment.dialog.cancel()
            // The flag is reset here, so the next tap runs the download branch again instead of
            // reopening the file.
            fragment.downloadFinished = false
            contentView.setTextColor(fragment.resources.getColor(R.color.grey_500)) // Set text color to grey
            val shareIntent = Intent(Intent.ACTION_VIEW)
            val contentUri = FileProvider.getUriForFile(
                fragment.context!!,
                "com.example.tnt.provider", File(
                    fragment.context?.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), fileName
                )
            )

            shareIntent.type = ".mcpack"
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri)
            val mimeType = MimeTypeMap.getSingleton()
                .getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(contentUri.toString()))
            // Falls back to "text/plain" when the file extension has no known MIME type.
            shareIntent.setDataAndType(contentUri, mimeType ?: "text/plain")
            val packageName = "com.mojang.minecraftpe"
            // Restricting the intent to this package limits the chooser to that single app.
            shareIntent.setPackage(packageName)
            fragment.context!!.startActivity(Intent.createChooser(shareIntent, "Open with"))
            // When isCombo is true, the hosting activity must implement MoreAppsCardClickListener,
            // or this cast throws.
            if (isCombo) {
                (fragment.activity as MoreAppsCardClickListener).onFileOpened()
            }
        } else {
            // Disabled so that repeated taps cannot start a second task while one is running.
            fragment.downloadButton.isClickable = false
            val r = fragment.resources
            // fake_bar_seconds must hold an integer string, or toInt() throws
            // NumberFormatException.
            fragment.FakeProgressTask().execute(r.getString(R.string.fake_bar_seconds).toInt())
        }
    }
}
