/*
 * Each page is a fresh, centered, black TextView holding one instruction. The view itself is the
 * page key: instantiateItem adds it and returns it, and destroyItem removes that same object,
 * which keeps the pager's pages matched.
 */
package app.content.adapters

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import com.topirov.tnt.R

/**
 * A page per step of the install guide.
 */
class InstallPagerAdapter(private val context: Context, private val instructions: ArrayList<String>) :
    PagerAdapter() {

    override fun getCount() = instructions.size

    override fun isViewFromObject(view: View, item: Any) = view === item

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val text = TextView(context)
        text.gravity = Gravity.CENTER
        text.setTextColor(context.resources.getColor(R.color.colorBlack))
        text.text = instructions[position]
        container.addView(text)
        return text
    }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        container.removeView(item as View)
    }
}
