package background

import app.component.BackgroundContext
import uk.co.pelrevan.android.async.SyncOperation

/**
 * A screen's view of the app's background: every lookup and task goes to the background it wraps,
 * and the background's report that an operation has finished comes to the screen as onAsyncDone,
 * so each fragment hears about its own operations. The wrapped background is the one the injector
 * set on the screen; it must be there by the time the screen builds its dispatcher.
 */
abstract class TaskDispatcher(base: BackgroundContext?) : BackgroundContext by requireNotNull(base) {

    override fun onAsyncComplete(operation: SyncOperation) {
        onAsyncDone(operation)
    }

    /**
     * Nothing by default; the screen that builds the dispatcher overrides what it listens to.
     */
    open fun onAsyncDone(cause: SyncOperation) {
    }

    open fun onAsyncProgress(cause: SyncOperation, progress: Int) {
    }
}
