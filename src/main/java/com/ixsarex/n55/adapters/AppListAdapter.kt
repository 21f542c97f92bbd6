/*
 * Binds AppItems from the given list to item_app cells. Each cell gets its name and rating text as
 * given, an icon loaded through ImageLoader with a placeholder, and a click that builds a store
 * link from the item's url field.
 */
package com.ixsarex.n55.adapters

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.content.ViewIds
import app.images.loader.ImageLoader
import com.ixsarex.n55.model.AppItem
import com.topirov.tnt.R

/**
 * A grid cell per recommended app; a tap opens the app's store page.
 */
class AppListAdapter(private val apps: ArrayList<AppItem>, private val context: Context) :
    RecyclerView.Adapter<AppListAdapter.ViewHolder>() {

    /**
     * The cell's views are looked up once, when the cell is created.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById(ViewIds.app_image)
        val name: TextView = view.findViewById(ViewIds.app_name)
        val rating: TextView = view.findViewById(ViewIds.app_rating)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_app, parent, false))

    override fun getItemCount() = apps.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val app = apps[position]
        holder.name.text = app.title
        // rating is shown as the raw string, for example "4.5".
        holder.rating.text = app.rating
        val request = ImageLoader.get().load(app.image)
        request.placeholder(context.resources.getDrawable(R.drawable.preview))
        request.into(holder.image, null)
        holder.itemView.setOnClickListener {
            try {
                context.startActivity(
                    Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${app.url}"))
                )
            } catch (anfe: ActivityNotFoundException) {
                context.startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=${app.url}")
                    )
                )
            }
        }
    }
}
