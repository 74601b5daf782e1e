package uk.co.pelrevan.android

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor
import java.util.concurrent.Executors

/**
 * The process's executors: one thread for uploads, a pool for the many small jobs, one thread for
 * requests, and the main thread ("app") that results are handed back on.
 */
class AppExecutors private constructor() {

    private val mainHandler = Handler(Looper.getMainLooper())

    val uploadExecutor: Executor? = Executors.newSingleThreadExecutor()

    @get:JvmName("multipleExecutor")
    val multipleExecutor: Executor? = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors().coerceAtLeast(2))

    val requestExecutor: Executor? = Executors.newSingleThreadExecutor()

    fun getMultipleExecutor(): Executor? = multipleExecutor

    /**
     * Runs the action on the main thread.
     */
    fun postToApp(runnable: Runnable) {
        mainHandler.post(runnable)
    }

    /**
     * Runs the action on the pool; without a pool nothing runs.
     */
    fun postToMultiple(action: () -> Unit) {
        multipleExecutor?.execute(action)
    }

    /**
     * Runs the action on the pool, as [postToMultiple] does.
     */
    fun execute(action: () -> Unit) = postToMultiple(action)

    fun postToUpload(action: () -> Unit) {
        uploadExecutor?.execute(action)
    }

    fun postToRequest(action: () -> Unit) {
        requestExecutor?.execute(action)
    }

    companion object {

        @get:JvmName("lazyInstanceValue")
        val lazyInstance: AppExecutors by lazy { AppExecutors() }

        @get:JvmName("lazyInstanceHolder")
        val LazyInstance: AppExecutors get() = lazyInstance

        @JvmStatic
        fun getLazyInstance(): AppExecutors = lazyInstance

        /** The same instance, under the name the workers and queues use. */
        val instance: AppExecutors get() = lazyInstance
    }
}
