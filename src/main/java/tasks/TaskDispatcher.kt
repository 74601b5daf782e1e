package tasks

import android.content.Context
import app.component.BackgroundContext
import uk.co.pelrevan.android.async.SyncOperation

/**
 * A screen's view of the background context: everything goes to the application's context,
 * except that the screen is the context and is told about the operations it runs (see
 * BaseActivity).
 */
abstract class TaskDispatcher(private val context: BackgroundContext) : BackgroundContext by context {

    abstract override fun getContext(): Context

    abstract fun onTaskCompleted(async: SyncOperation)

    abstract fun onTaskProgress(async: SyncOperation, progress: Int)

    /**
     * The application's context hears first, then the screen.
     */
    override fun onAsyncComplete(operation: SyncOperation) {
        context.onAsyncComplete(operation)
        onTaskCompleted(operation)
    }
}
