/*
 * DownloadRunner posts one call per chunk read, on the main thread.
 */
package app.downloader

interface ProgressListener {
    fun onProgress(progress: DownloadProgress?)
}
