/*
 * Fills a detail screen for one ContentItem given through the constructor: a pager of its images
 * with an indicator, the title, the HTML description and two cards. Card clicks go through
 * ClickListener, whose kind picks the action and which forwards to the host activity cast to
 * DownloadCardClickListener or MoreAppsCardClickListener, so the activity must implement the
 * matching interface.
 */
package app.content.fragments

import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import app.content.ViewIds
import app.content.adapters.ScreenPagerAdapter
import app.content.interfaces.DownloadCardClickListener
import app.content.interfaces.MoreAppsCardClickListener
import app.content.models.ContentItem

import com.rbrooks.indefinitepagerindicator.IndefinitePagerIndicator
import com.topirov.tnt.R

class FullContentFragment(private val contentItem: ContentItem) : Fragment() {
    private lateinit var screenPager: ViewPager

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_full_content, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Moves the badge to the top of its parent's drawing order so views drawn later do not
        // cover it.
        requireView().findViewById<ImageView>(ViewIds.image_badge).bringToFront()
        val indicator = requireView().findViewById<IndefinitePagerIndicator>(ViewIds.viewpager_pager_indicator)
        screenPager = requireView().findViewById(ViewIds.view_pager)
        // context!! throws if the fragment is detached. Each entry of contentItem.images becomes
        // one pager page.
        screenPager.adapter = ScreenPagerAdapter(context!!, contentItem.images)
        indicator.attachToViewPager(screenPager)
        val topic = requireView().findViewById<TextView>(ViewIds.full_topic)
        topic.text = contentItem.title

        val description = requireView().findViewById<TextView>(ViewIds.full_description)
        // The single-argument Html.fromHtml renders markup in fullContentParsed as styled text
        // instead of showing the tags literally.
        description.text = Html.fromHtml(contentItem.fullContentParsed)
        requireView().findViewById<CardView>(ViewIds.card_button_download).setOnClickListener(
                ClickListener(0, this)
        )
        requireView().findViewById<CardView>(ViewIds.card_button_more).setOnClickListener(
                ClickListener(1, this)
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Kind 0 passes the item's previewImage and downloadLinks to the download handler, kind 1
     * calls the more-apps handler, and any other kind throws IllegalStateException, but only when
     * the card is clicked.
     */
    class ClickListener(private val kind: Int, private val fragment: FullContentFragment) : View.OnClickListener {
        override fun onClick(view: View?) {
            when (kind) {
                0 -> {
                    // If the fragment is detached, activity is null and the cast throws.
                    val downloadCardClickListener = fragment.activity as DownloadCardClickListener
                    downloadCardClickListener.onDownloadCardClick(fragment.contentItem.previewImage, fragment.contentItem.downloadLinks)
                }
                1 -> {
                    val moreAppsCardClickListener = fragment.activity as MoreAppsCardClickListener
                    moreAppsCardClickListener.onMoreAppsCardClick()
                }

                else ->
                    throw IllegalStateException()
            }
        }

    }
}
