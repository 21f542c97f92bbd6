/*
 * Callback for a tap on a download card, carrying the preview URL and the file links.
 */
package app.content.interfaces

interface DownloadCardClickListener {
    fun onDownloadCardClick(previewImageUrl: String, downloadFileLink: ArrayList<String>)
}
