/*
 * Callback for a tap on the more-apps card; it carries no data.
 */
package app.content.interfaces

interface MoreAppsCardClickListener {
    fun onMoreAppsCardClick()
}
