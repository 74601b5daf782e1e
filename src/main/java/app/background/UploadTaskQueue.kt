/*
 * Takes only tasks whose result reports isUpload. It runs them in parallel on
 * ThreadDispatcher(true): each event picks a random pending task and removes it as it is
 * dispatched.
 */
package app.background

import app.async2.AsyncTask2
import app.component.BackgroundContext
import app.executor.TaskDispatcher
import app.executor.ThreadDispatcher
import uk.co.pelrevan.android.async.SyncOperation

class UploadTaskQueue : AbstractTaskQueue() {
    private val executor = ThreadDispatcher(true)

    override fun getExecutor(): TaskDispatcher {
        return executor
    }

    override fun isSorted(): Boolean {
        return false
    }

    override fun allowsParallel(): Boolean = true

    override fun onSync(async: SyncOperation, background: BackgroundContext) {
        async.process(background)
    }

    override fun accepts(task: AsyncTask2?): Boolean {
        return task?.asyncResult?.isUpload() == true
    }
}
