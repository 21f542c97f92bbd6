/*
 * The pool runs downloads on 2 × cores + 1 threads, for example 9 threads on four cores. The other
 * executor posts each task to the main looper.
 */
package app.downloader.core

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor
import java.util.concurrent.Executors

class DefaultExecutors {
    val downloadExecutor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors() * 2 + 1)
    val mainThreadExecutor = Executor { Handler(Looper.getMainLooper()).post(it) }
}
