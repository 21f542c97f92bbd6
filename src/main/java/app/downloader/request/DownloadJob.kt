/*
 * url, dirPath and fileName are copied once from the RequestBuilder. The listeners, ids and status
 * are set later, and status stays null until a runner sets it.
 */
package app.downloader.request

import app.downloader.DownloadListener
import app.downloader.DownloadStatus
import app.downloader.ProgressListener

class DownloadJob(request: RequestBuilder) {
    val url = request.url
    val dirPath = request.dirPath
    val fileName = request.fileName
    var progressListener: ProgressListener? = null
    var downloadListener: DownloadListener? = null
    var downloadId = 0
    var sequenceNumber = 0
    var status: DownloadStatus? = null
}
