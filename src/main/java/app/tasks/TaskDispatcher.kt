package app.tasks

import app.async2.AsyncTask2
import app.component.BackgroundContext
import java.util.concurrent.CopyOnWriteArrayList
import uk.co.pelrevan.android.async.SyncOperation

/**
 * The background context a queued operation runs with: every lookup goes to the context it wraps.
 * When the operation completes, the wrapped context hears it first, then [onResult], then the
 * listeners (the queue that ran the task, so it can start the next one).
 */
open class TaskDispatcher(private val context: BackgroundContext) : BackgroundContext by context {

    private val listeners = CopyOnWriteArrayList<AsyncTask2.TaskCompletionListener>()

    fun addListener(listener: AsyncTask2.TaskCompletionListener) {
        listeners.add(listener)
    }

    /**
     * The operation finished; nothing by default.
     */
    open fun onResult(async: SyncOperation) {
    }

    /**
     * The operation reported progress; nothing by default.
     */
    open fun onProgress(async: SyncOperation, progress: Int) {
    }

    override fun onAsyncComplete(operation: SyncOperation) {
        context.onAsyncComplete(operation)
        onResult(operation)
        for (listener in listeners) {
            listener.onComplete(operation)
        }
    }
}
