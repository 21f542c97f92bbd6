/*
 * DownloadRunner posts a call to one of these per run, on the main thread.
 */
package app.downloader

interface DownloadListener {
    fun onComplete()
    fun onError(error: DownloadError?)
}
