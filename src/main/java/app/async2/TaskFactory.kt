/*
 * Wraps each SyncOperation as an AsyncTask2 whose name and priority come from the operation. Each
 * wrapper owns its own TaskDispatcher over the given background context. Completion listeners
 * register on that dispatcher, and run hands it to the operation's sync.
 */
package app.async2

import app.logging.LoggerHolder
import app.component.BackgroundContext
import app.tasks.TaskDispatcher
import uk.co.pelrevan.android.async.SyncOperation

class TaskFactory (private val mBackground: BackgroundContext) {

    fun createTask(task:SyncOperation?) : AsyncTask2 = TaskWrapper(task)

    private inner class TaskWrapper(task:SyncOperation?) : AsyncTask2 {
        var request: SyncOperation? = null
        private val dispatcher = TaskDispatcher(mBackground)
        var requestId:String? = null

        // A null operation counts as priority 0.
        override fun getPriority(): Int = request?.priority ?: 0

        override fun getAsyncResult(): SyncOperation? = request

        override fun getName(): String? = requestId

        init {

            // A null operation leaves request and name null, and run then does nothing.
            if (task != null) {
                this.request = task
                requestId = request?.requestId
                LoggerHolder.getInstance().log(TaskWrapper::class.java.name, "Task for async processing created - $requestId")
            } else {
                this.request = null
                requestId = null
            }
        }

        override fun setCompletionListener(listener: AsyncTask2.TaskCompletionListener) {
            dispatcher.addListener(listener)
        }

        override fun equals(other: Any?): Boolean {

            // Two tasks with the same requestId are equal; without an id, equality falls back to
            // identity.
            if (requestId != null && other is AsyncTask2) return requestId == other.name
            return super.equals(other)
        }

        override fun run() {

            request?.sync(dispatcher)
        }
    }
}
