/*
 * Catch-all queue: it accepts every non-null task and runs it on a default ThreadDispatcher in the
 * inherited parallel, unsorted mode, with sync callbacks processed against the given
 * BackgroundContext.
 */
package app.background

import app.async2.AsyncTask2
import app.component.BackgroundContext
import app.executor.TaskDispatcher
import app.executor.ThreadDispatcher
import uk.co.pelrevan.android.async.SyncOperation

class DefaultTaskQueue : AbstractTaskQueue() {
    private val executor: TaskDispatcher = ThreadDispatcher()

    override fun getExecutor(): TaskDispatcher {
        return executor
    }

    override fun onSync(async: SyncOperation, background: BackgroundContext) {
        async.process(background)
    }

    override fun accepts(task: AsyncTask2?): kotlin.Boolean = task != null

}
