/*
 * Created eagerly once per process, it shares one DefaultExecutors among all callers.
 */
package app.downloader.core

class DownloaderCore private constructor() {
    val executors = DefaultExecutors()

    companion object {
        private val instance = DownloaderCore()

        @JvmStatic
        fun getInstance() = instance
    }
}
