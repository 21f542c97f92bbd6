package app.content.fragments

import android.content.DialogInterface

class DownloadCancelListener(private val def: DownloadPageFragment)
    : DialogInterface.OnCancelListener {
    /**
     * Cancelling the dialog is reported to adManager as a user action, just like a click.
     */
    override fun onCancel(dialog: DialogInterface?) {
        def.adManager.onUserAction()
    }
}
