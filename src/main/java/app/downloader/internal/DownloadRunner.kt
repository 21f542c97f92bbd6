/*
 * The status goes to RUNNING, then either to COMPLETED with onComplete posted, or to FAILED with
 * onError posted on an IOException. Whatever happens, the finally block drops the job from
 * RequestQueue.
 */
package app.downloader.internal

import app.downloader.DownloadError
import app.downloader.DownloadProgress
import app.downloader.DownloadStatus
import app.downloader.core.DownloaderCore
import app.downloader.request.DownloadJob
import com.downloader.PRDownloader
import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/**
 * Downloads a job over HTTP into dirPath/fileName with the timeouts and user agent of
 * PRDownloader's config, and reports progress, completion and errors on the main thread.
 */
class DownloadRunner(private val job: DownloadJob) : Runnable {

    override fun run() {
        val mainThread = DownloaderCore.getInstance().executors.mainThreadExecutor
        val config = PRDownloader.config
        job.status = DownloadStatus.RUNNING
        try {
            val connection = URL(job.url).openConnection() as HttpURLConnection
            connection.connectTimeout = config.connectTimeout
            connection.readTimeout = config.readTimeout
            config.userAgent?.let { connection.setRequestProperty("User-Agent", it) }
            // A status outside 2xx, for example 404, becomes an IOException, so it takes the same
            // failure path.
            if (connection.responseCode !in 200..299) {
                throw IOException("HTTP ${connection.responseCode} for ${job.url}")
            }
            val total = connection.contentLengthLong
            // Creates any missing parent folders; a folder that already exists is fine.
            File(job.dirPath).mkdirs()
            connection.inputStream.use { input ->
                File(job.dirPath, job.fileName).outputStream().use { output ->
                    val buffer = ByteArray(8192)
                    var current = 0L
                    while (true) {
                        val count = input.read(buffer)
                        if (count < 0) break
                        output.write(buffer, 0, count)
                        current += count
                        // A new object is made per chunk because the posted task runs later. With
                        // full 8192-byte reads, a 20000-byte download reports 8192, 16384, then
                        // 20000 against total.
                        val progress = DownloadProgress(current, total)
                        // The listener is read when the task runs on the main thread, not when it
                        // is posted.
                        mainThread.execute { job.progressListener?.onProgress(progress) }
                    }
                }
            }
            job.status = DownloadStatus.COMPLETED
            mainThread.execute { job.downloadListener?.onComplete() }
        } catch (e: IOException) {
            job.status = DownloadStatus.FAILED
            mainThread.execute { job.downloadListener?.onError(DownloadError(e.toString())) }
        } finally {
            RequestQueue.getInstance().requests.remove(job.downloadId)
        }
    }
}
