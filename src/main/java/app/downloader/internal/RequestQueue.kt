/*
 * There is one instance per process. The ConcurrentHashMap lets runner threads remove finished
 * jobs while other threads read it, and the AtomicInteger counter starts at 0.
 */
package app.downloader.internal

import app.downloader.request.DownloadJob
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

/**
 * The jobs under way by download id, and the sequence that numbers them.
 */
class RequestQueue private constructor() {
    val requests = ConcurrentHashMap<Int, DownloadJob>()
    val sequence = AtomicInteger()

    companion object {
        private val instance = RequestQueue()

        @JvmStatic
        fun getInstance() = instance
    }
}
