/*
 * Has the same simple name as the app.content listener, but a different callback.
 */
package com.ixsarex.n55.interfaces

/**
 * Told when a file of a combo has been opened.
 */
interface MoreAppsCardClickListener {
    fun onFileOpened()
}
