/*
 * Advances the install-guide pager one page per click; on reaching the last instruction, it hides
 * the Next button and reveals the download card.
 */
package app.content.fragments

import android.view.View
import androidx.cardview.widget.CardView
import app.content.ViewIds

class NextButtonListener(
    val fragment: DownloadPageFragment,
    val instructions: ArrayList<String>
) : View.OnClickListener {
    override fun onClick(view: View?) {
        fragment.ads.showAd()

        fragment.currentPage = fragment.screenPager.currentItem

        // With 4 instructions, a click on page 2 moves to page 3, which equals size - 1 and so
        // sets isLastPage.
        if (fragment.currentPage < instructions.size - 1)
            fragment.screenPager.currentItem = ++fragment.currentPage

        if (fragment.currentPage == instructions.size - 1)
            fragment.isLastPage = true

        if (fragment.isLastPage) {
            fragment.buttonNext.visibility = View.GONE
            fragment.requireView().findViewById<CardView>(
                ViewIds.download_page_card_button_download
            ).visibility =
                View.VISIBLE
        }
    }
}
