/*
 * Shows the file list again and shows an ad when the fragment's download dialog is cancelled.
 */
package app.content.fragments

import android.content.DialogInterface
import android.view.View

class CancelListener(val fragment: DownloadPageFragment) : DialogInterface.OnCancelListener{
    override fun onCancel(dialog: DialogInterface?) {
        fragment.recycler.visibility = View.VISIBLE
        fragment.ads.showAd()
    }
}
