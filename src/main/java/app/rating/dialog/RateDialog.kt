/*
 * onCreate reads the Builder once, when the dialog is first created, so Builder changes made after
 * that are not shown. The color fields are resource ids resolved through getColor, and they are
 * black by default.
 */
package app.rating.dialog

import android.app.Dialog
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import com.topirov.tnt.R

/**
 * A dialog built from its Builder: title, image, a star bar and two buttons. The positive button
 * reports the chosen stars to the Builder's listener; the negative one closes the dialog.
 */
class RateDialog(context: Context, private val builder: Builder) : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // dialog_rate must contain every rate_* id used below.
        setContentView(R.layout.dialog_rate)
        val resources = context.resources

        val title = findViewById<TextView>(R.id.rate_title)
        title.text = builder.title
        title.setTextColor(resources.getColor(builder.titleColor))
        findViewById<ImageView>(R.id.rate_image).setImageDrawable(builder.imageDrawable)

        val bar = findViewById<RatingBar>(R.id.rate_bar)
        // Tints the bar's progress, that is, the filled part of the stars.
        bar.progressTintList = ColorStateList.valueOf(resources.getColor(builder.trackingBarMarkerColor))

        val negative = findViewById<Button>(R.id.rate_negative)
        negative.text = builder.negativeAction
        negative.setTextColor(resources.getColor(builder.trackingBarTextColor))
        // The negative button only closes the dialog; the listener is not told.
        negative.setOnClickListener { dismiss() }

        val positive = findViewById<Button>(R.id.rate_positive)
        positive.text = builder.positiveAction
        positive.setTextColor(resources.getColor(builder.dynamicButtonColor))
        // The positive button does not close the dialog itself. The listener gets the stars at tap
        // time, always with true, and must dismiss the dialog; DownloadTest expects 3 stars to
        // close it.
        positive.setOnClickListener { builder.listener?.onRatingSelected(this, bar.rating, true) }
    }

    /**
     * Plain mutable settings with no build step; the dialog is made with RateDialog(context,
     * builder).
     */
    class Builder(val context: Context) {
        var title: String? = null
        var titleColor = android.R.color.black
        var imageDrawable: Drawable? = null
        var positiveAction: String? = null
        var negativeAction: String? = null
        var trackingBarMarkerColor = android.R.color.black
        var trackingBarTextColor = android.R.color.black
        var dynamicButtonColor = android.R.color.black
        var listener: RatingDialogListener? = null

        /**
         * Called from the positive button only.
         */
        interface RatingDialogListener {
            fun onRatingSelected(dialog: RateDialog, rating: Float, thanksToUser: Boolean)
        }
    }
}
