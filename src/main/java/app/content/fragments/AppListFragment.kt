/*
 * Shows the items passed to the constructor in a two-column grid: onCreateView inflates the
 * layout, finds its RecyclerView and binds an AppListAdapter over listApps.
 */
package app.content.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.topirov.tnt.R
import app.content.ViewIds
import com.ixsarex.n55.adapters.AppListAdapter
import com.ixsarex.n55.model.AppItem

class AppListFragment(private val listApps: ArrayList<AppItem>) : Fragment() {

    /**
     * Set only in onCreateView; reading it earlier throws.
     */
    lateinit var listOfApps: RecyclerView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_more_apps, container, false)
        listOfApps = view.findViewById(ViewIds.recycler_more_apps)
        // Two spans: five items fill three rows, the last holding one item.
        listOfApps.layoutManager = GridLayoutManager(context, 2)
        val adapter = AppListAdapter(listApps, context!!)
        listOfApps.adapter = adapter
        return view
    }

    override fun onDetach() {
        super.onDetach()
    }
}
