/*
 * Routes finished background operations back to the app: each one is wrapped as a task, then
 * either answered from a cache of earlier results or queued. Results and progress come back
 * through the dispatcher built in init and are posted to the app executor. ResultRunnable then
 * hands each result to a live Action widget, or caches it when that widget is gone, or sends it as
 * a local broadcast. The lock guards every read and write of the cache's entries.
 */
package app.async2

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.LruCache
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.attachment.Action
import app.background.BackgroundManager
import app.background.ItemQueue
import android.AppEnvironment
import app.logging.LoggerHolder
import app.receivers.CallbackReceiver
import app.component.BackgroundContext
import app.tasks.TaskDispatcher
import uk.co.pelrevan.android.AppExecutors
import uk.co.pelrevan.android.async.ClassTaskCollectionTask
import uk.co.pelrevan.android.async.SyncOperation
import uk.co.pelrevan.android.models.Result

class AsyncChannel
private constructor(private val context: Context) : CommChannel {

    private val lock = Any()
    private var dispatcher: BackgroundContext
    private val broadcaster: LocalBroadcastManager
    private val queue: ItemQueue
    private val taskFactory: TaskFactory
    // Keyed by request id. It holds results whose Action widget was gone when they arrived, until
    // onTaskFinished sees the same id again.
    private var responseCache: LruCache<String?, SyncOperation>

    private fun buildIntent(bundle: Bundle): Intent {

        val intent = Intent(Intent.ACTION_SEND)
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        // The callback URI is set as the intent's data; the bundle supplies the payload.
        intent.data = CallbackReceiver.callbackUri
        intent.putExtras(bundle)

        return intent
    }

    // Results are not delivered on the calling thread. They are posted to the app executor, and
    // ResultRunnable decides where they end up.
    private fun dispatchResult(async: SyncOperation?) {

        val runnable = ResultRunnable(async, this)
        AppExecutors.LazyInstance.postToApp(runnable)
    }

    // Progress is posted the same way and is dropped unless reportProgress finds a live Action
    // widget.
    private fun dispatchProgress(async: SyncOperation?, progress: Int) {

        val runnable = Runnable {
            reportProgress(async, progress)
        }

        AppExecutors.LazyInstance.postToApp(runnable)
    }

    private fun sendBroadcast(bundle: Bundle) {

        val intent = buildIntent(bundle)
        broadcaster.sendBroadcast(intent)
    }

    private fun wrapResult(async: SyncOperation?): Bundle {

        val bundle = Bundle()
        // The operation is stored with the Result class's name as its key, so receivers read it
        // back with that same key.
        bundle.putParcelable(Result::class.java.name, async)

        return bundle
    }

    override fun onTaskFinished(syncOperation: SyncOperation?) {

        LoggerHolder.getInstance().log(AsyncChannel::class.java.name, "Channel received request for async processing - ${syncOperation?.requestId ?: ""}")

        // The task's name is the operation's requestId, so a null operation or id gives a null
        // name and cache key.
        val task = taskFactory.createTask(syncOperation)

        //check if there is a result for this task in cache
        synchronized (lock) {

            // Lookup and removal share the lock with ResultRunnable's put, so a result cannot be
            // cached and missed between these steps.
            val result = responseCache[task.name]
            if (result != null) {

                LoggerHolder.getInstance().log(AsyncChannel::class.java.name, "Task result found in response cache - ${task.name}")

                // Each cached result is delivered once; removing it stops a later request with the
                // same id from receiving it again.
                responseCache.remove(task.name) //delete response from cache

                val async = task.asyncResult

                // Only the result value is copied. The new operation keeps its own invocable, so
                // delivery targets the current caller.
                async?.result = result.result
                dispatchResult(async)
            } else {

                LoggerHolder.getInstance().log(AsyncChannel::class.java.name, "Task result not found in response cache - ${syncOperation?.requestId ?: ""}")
                // While tasks remain queued, ResultRunnable holds back ClassTaskCollectionTask
                // results.
                queue.add(task)
            }
        }
    }

    companion object {
        @Volatile
        private lateinit var instance: AsyncChannel

        fun getInstance(): AsyncChannel {

            return instance
        }

        /**
         * Must run before getInstance, which throws while the lateinit instance is unset. Calling
         * it again replaces the instance and its cache.
         */
        fun initialize(context: Context) {

            instance = AsyncChannel(context)
        }

        private fun reportProgress(async: SyncOperation?, progress: Int) {

            //reporting progress is possible if only invoker is available in memory
            async?.let {
                val invoker = it.invocable
                if (invoker is Action) {

                    if (invoker.widgetRef.get() != null) {

                        invoker.onProgressReport(progress)
                    }
                }
            }
        }
    }

    class ResultRunnable(private val async: SyncOperation?
                         , private val channel: AsyncChannel) : Runnable {

        override fun run() {

            async?.let {
                val invoker = it.invocable
                if (invoker is Action) {

                    // When widgetRef no longer yields a widget, the result goes to the cache
                    // instead of the UI.
                    if (invoker.widgetRef.get() != null) {

                        LoggerHolder.getInstance().log(AsyncChannel::class.java.name, "Async result is sent to UI for application - ${it.requestId}")
                        //send result to the UI if the latter still alive
                        invoker.invoke(channel, it.result)
                        return
                    }
                    LoggerHolder.getInstance().log(AsyncChannel::class.java.name, "Async result is added to cache - ${it.requestId}")
                    //if UI is not alive, put result into the cache
                    synchronized(channel.lock) { channel.responseCache.put(it.requestId, it) }
                } else if (it is ClassTaskCollectionTask && !channel.queue.isEmpty) {

                    // Re-posting itself defers a ClassTaskCollectionTask result until the queue is
                    // empty, checking again on each pass of the executor.
                    AppExecutors.LazyInstance.postToApp(this)
                } else {
                    channel.sendBroadcast(channel.wrapResult(it)) //no UI invoker: send result as broadcast
                }
            }
        }
    }

    init {

        // The application context must implement AppEnvironment, or this cast throws during
        // initialize.
        val app = context.applicationContext as AppEnvironment
        val dispatcher: BackgroundContext = app.background

        // Background completions and progress arrive through this dispatcher and are passed to the
        // app executor.
        this.dispatcher = object : TaskDispatcher(dispatcher) {
            override fun onResult(async: SyncOperation) {
                dispatchResult(async)
            }

            override fun onProgress(async: SyncOperation, progress: Int) {
                dispatchProgress(async, progress)
            }
        }

        this.broadcaster = LocalBroadcastManager.getInstance(context)
        this.queue  = BackgroundManager()
        this.taskFactory = TaskFactory(this.dispatcher)
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
        // LruCache counts entries by default, so a memoryClass of 128 gives a limit of 1280
        // results. Without an ActivityManager the limit is 20.
        responseCache = if (activityManager != null) LruCache(10 * activityManager.memoryClass) else LruCache(20) //cache size depends on available memory
    }
}
