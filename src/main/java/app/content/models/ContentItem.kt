package app.content.models

/**
 * One post of the content server, as MainActivity.loadContent builds it.
 */
data class ContentItem(
    val title: String,
    val previewImage: String,
    val fullContentParsed: String,
    val images: ArrayList<String>,
    val downloadLinks: ArrayList<String>
)
