/*
 * Rows come from item_file. Each bind writes a 1-based number and the file name, and routes a tap
 * back to the DownloadPageFragment that owns the list.
 */
package app.content.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.content.ViewIds
import app.content.fragments.DownloadPageFragment
import com.topirov.tnt.R

/**
 * A row per file name; a tap on the file opens the fragment's install dialog for it.
 */
class FileListAdapter(
    private val names: ArrayList<String>,
    private val context: Context,
    private val fragment: DownloadPageFragment
) : RecyclerView.Adapter<FileListAdapter.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val number: TextView = view.findViewById(ViewIds.file_number)
        val button: Button = view.findViewById(ViewIds.file_button)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_file, parent, false))

    override fun getItemCount() = names.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Position 0 shows "1." and position 1 shows "2.".
        holder.number.text = "${position + 1}."
        holder.button.text = names[position]
        holder.button.setOnClickListener {
            // Hands over this row's own views so the fragment can change them; InstallTest expects
            // the number to turn grey once the file is opened.
            fragment.showInstallDialog(holder.number, holder.button, false)
        }
    }
}
