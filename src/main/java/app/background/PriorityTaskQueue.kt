/*
 * Runs tasks picked by name one at a time on ThreadDispatcher(1), ordered by priority. Before each
 * dispatch, the pending map is re-sorted with compareEntries, so the highest-priority task waiting
 * runs next.
 */
package app.background

import android.text.TextUtils
import app.async2.AsyncTask2
import app.component.BackgroundContext
import app.executor.TaskDispatcher
import app.executor.ThreadDispatcher
import uk.co.pelrevan.android.async.SyncOperation

class PriorityTaskQueue : AbstractTaskQueue() {
    private val executor = ThreadDispatcher(1)

    override fun getExecutor(): TaskDispatcher {
        return executor
    }

    override fun isSorted(): Boolean {
        return true
    }

    override fun allowsParallel(): Boolean = false

    override fun compareEntries(
        l: MutableMap.MutableEntry<String, AsyncTask2>?,
        r: MutableMap.MutableEntry<String, AsyncTask2>?
    ): Int {
        // Null entries sort last. For priorities 5 and 2 the result is -1, so the 5 goes first;
        // equal priorities keep their insertion order.
        val ll = l?.value ?: return 1
        val rr = r?.value ?: return -1

        return if (ll.getPriority() < rr.getPriority()) {
            1
        } else if (ll.getPriority() > rr.getPriority()) {
            -1
        } else {
            0
        }
    }

    override fun onSync(async: SyncOperation, background: BackgroundContext) {
        async.process(background)
    }

    /**
     * TextUtils.equals copes with a null name, and each prefix check yields false when the name is
     * null.
     */
    override fun accepts(task: AsyncTask2?): Boolean = TextUtils.equals(task?.name, "class_task_collection")
                        || task?.name?.let { it.startsWith("createWork") } == true
                        || task?.name?.let { it.startsWith("changeSubmissionStatus") } == true
                        || TextUtils.equals(task?.name, "class_group_collection")
                        || TextUtils.equals(task?.name, "marking_scheme_collection")
                        || TextUtils.equals(task?.name, "subject_collection")
                        || task?.name?.let { it.startsWith("createComment") } == true
}
