/*
 * The Picasso request is created once, at construction, and placeholder adds to it. into reads
 * noFade, so noFade must be set before into to take effect.
 */
package app.images.loader

import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView
import com.squareup.picasso.Callback

/**
 * One image to load: the uri, or the drawable resource when the uri is null.
 */
class ImageRequest(loader: ImageLoader, uri: Uri?, resourceId: Int) {

    // When true the image appears at once instead of fading in.
    var noFade = false

    /**
     * resourceId is used only when uri is null.
     */
    private val creator = if (uri != null) loader.picasso.load(uri) else loader.picasso.load(resourceId)

    fun placeholder(drawable: Drawable) {
        creator.placeholder(drawable)
    }

    fun into(target: ImageView, callback: Callback?) {
        if (noFade) {
            creator.noFade()
        }
        creator.into(target, callback)
    }
}
