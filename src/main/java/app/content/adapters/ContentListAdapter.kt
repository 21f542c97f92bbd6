/*
 * Binds items from the list it is given, held by reference, to rows inflated from item_content.
 * Each bind starts a Picasso load through ImageLoader and sets a click listener that hands the
 * item to the hosting MainActivity.
 */
package app.content.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.content.ViewIds
import app.content.models.ContentItem
import app.images.loader.ImageLoader
import com.ixsarex.n55.activities.MainActivity
import com.topirov.tnt.R

/**
 * A row per post with its title and preview image; a tap opens the post's page.
 */
class ContentListAdapter(
    private val contentList: ArrayList<ContentItem>,
    private val context: Context,
    private val fragment: Fragment
) : RecyclerView.Adapter<ContentListAdapter.ViewHolder>() {

    /**
     * Looks up the row's views once, when the row is created, so every later bind reuses them.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(ViewIds.content_title)
        val image: ImageView = view.findViewById(ViewIds.content_image)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_content, parent, false))

    override fun getItemCount() = contentList.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = contentList[position]
        holder.title.text = item.title
        val request = ImageLoader.get().load(item.previewImage)
        request.placeholder(context.resources.getDrawable(R.drawable.preview))
        request.into(holder.image, null)
        // The fragment must be attached to a MainActivity at tap time, or the cast throws.
        // Rebinding a reused row replaces the listener, so a tap always opens the row's current
        // item.
        holder.itemView.setOnClickListener {
            (fragment.activity as MainActivity).openContentDetail(item)
        }
    }
}
