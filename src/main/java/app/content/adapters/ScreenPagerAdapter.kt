/*
 * Each page is a fresh ImageView, filled by a Picasso load through ImageLoader with the preview
 * drawable as placeholder. The view doubles as the page key: instantiateItem adds it, and
 * destroyItem removes that same object again.
 */
package app.content.adapters

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import app.images.loader.ImageLoader
import com.topirov.tnt.R

/**
 * A page per image URL of a post.
 */
class ScreenPagerAdapter(private val context: Context, private val images: ArrayList<String>) :
    PagerAdapter() {

    override fun getCount() = images.size

    override fun isViewFromObject(view: View, item: Any) = view === item

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val image = ImageView(context)
        // CENTER_CROP fills the page, cutting off the image's edges when its shape differs from
        // the page's.
        image.scaleType = ImageView.ScaleType.CENTER_CROP
        val request = ImageLoader.get().load(images[position])
        request.placeholder(context.resources.getDrawable(R.drawable.preview))
        request.into(image, null)
        container.addView(image)
        return image
    }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        container.removeView(item as View)
    }
}
