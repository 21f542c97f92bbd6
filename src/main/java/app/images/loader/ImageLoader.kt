/*
 * Every get() wraps Picasso's shared instance in a new loader; load parses the url and passes
 * resource id 0.
 */
package app.images.loader

import android.net.Uri
import com.squareup.picasso.Picasso

/**
 * Loads images into views, handing on to Picasso.
 */
class ImageLoader(val picasso: Picasso) {

    fun load(url: String): ImageRequest = ImageRequest(this, Uri.parse(url), 0)

    companion object {
        @JvmStatic
        fun get() = ImageLoader(Picasso.get())
    }
}
