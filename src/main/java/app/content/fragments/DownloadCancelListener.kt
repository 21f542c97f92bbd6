package app.content.fragments

import android.content.DialogInterface

class DownloadCancelListener(private val fragment: DownloadPageFragment)
    : DialogInterface.OnCancelListener {
    /**
     * Cancelling the dialog shows an ad, just like a click.
     */
    override fun onCancel(dialog: DialogInterface?) {
        fragment.ads.showAd()
    }
}
