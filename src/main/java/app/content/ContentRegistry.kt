package app.content

import app.content.models.ContentItem

/**
 * Responsible for wrapping
 * all the data inside and make it
 * accessible from other classes.
 */
object ContentRegistry {
    /**
     * Null until something assigns it, so readers must handle null.
     */
    var items: ArrayList<ContentItem>? = null
}
