package app.content.fragments

import app.rating.dialog.RateDialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri

// Rating dialog is a class from third-party library. So we have to implement an feedback interface...
class RatingListener(private val fragment: DownloadPageFragment) : RateDialog.Builder.RatingDialogListener {
    override fun onRatingSelected(dialog: RateDialog, rating: Float, thanksToUser: Boolean) {
        if (rating < 4) {
            // Users with less than 4 stars should not be prompted to rate the app in the Play Store
            dialog.dismiss()
        } else {
            // The flag is saved under rateDialogKey before leaving for the store. apply() writes
            // it asynchronously.
            val editor = fragment.sharedPreferences.edit()
            editor.putBoolean(fragment.rateDialogKey, true)
            editor.apply()

            val appPackageName = fragment.context!!.packageName
            try {
                fragment.startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=$appPackageName")
                    )
                )
            } catch (anfe: ActivityNotFoundException) {
                // This fallback start is not caught.
                fragment.startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName")
                    )
                )
            }
            dialog.cancel()
        }
    }
}
