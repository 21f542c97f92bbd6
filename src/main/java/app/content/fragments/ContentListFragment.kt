/*
 * Shows contentList as a vertical list in a RecyclerView, handing the list, the context and the
 * fragment itself to ContentListAdapter. contentList is lateinit, so it must be assigned before
 * the view is created or onCreateView throws.
 */
package app.content.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.content.ViewIds
import app.content.adapters.ContentListAdapter
import app.content.models.ContentItem

import com.topirov.tnt.R

class ContentListFragment : Fragment() {
    lateinit var contentList: ArrayList<ContentItem>
    private lateinit var recycler: RecyclerView

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_content_list, container, false)
        recycler = view.findViewById(ViewIds.content_list)
        recycler.layoutManager = LinearLayoutManager(context)
        // context!! throws if the fragment is not attached when the view is built.
        recycler.adapter = ContentListAdapter(contentList, context!!, this)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
