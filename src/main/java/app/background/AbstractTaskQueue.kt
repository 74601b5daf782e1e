/*
 * Holds AsyncTask2 jobs keyed by name and hands them to a subclass's TaskDispatcher, after first
 * offering each task to its child queues. offer registers a task under lock and starts execution,
 * or dispatches another task at once when parallel runs are allowed. Each completion comes back
 * through onComplete into onExecutionEvent, which drops the finished entry and dispatches the
 * next. Subclasses decide which tasks they accept, their order and whether several run at once.
 */
package app.background

import app.async2.AsyncTask2
import app.executor.TaskDispatcher
import app.logging.LoggerHolder
import uk.co.pelrevan.android.async.SyncOperation

abstract class AbstractTaskQueue protected constructor() :
    MutableItemQueue,
    AsyncTask2.TaskCompletionListener,
    SyncOperation.SyncListener {
    /**
     * Child queues, tried in the order they were added before this queue considers the task
     * itself.
     */
    private val backgrounds: MutableList<MutableItemQueue>
    /**
     * A LinkedHashMap, so iteration follows insertion order, or sorted order after sortTasks; in
     * sequential mode the running task stays here until its completion removes it.
     */
    private val tasks: MutableMap<String, AsyncTask2>
    private val lock: Any = Any()

    /**
     * Set at the first dispatch and cleared only when a completion leaves the map empty; isEmpty
     * reports false while it is set.
     */
    private var executing = false

    override fun offer(task: AsyncTask2): Boolean {
        var isAdded = false
        // The first child whose offer returns true takes the task, so when several children would
        // accept it, child order decides which one wins.
        for (item in backgrounds) {
            if ((item.offer(task).also { isAdded = it })) {
                break
            }
        }

        if (!isAdded && accepts(task)) {
            synchronized(lock) {
                // If a task with the same name is already registered with a result, the new task's
                // result is passed to its join; the registration block runs when there is no such
                // result.
                val op = tasks[task.name]?.asyncResult
                op?.join(task.asyncResult) ?: run {
                    tasks[task.name] = task
                    LoggerHolder.instance.log(
                        javaClass.name,
                        "Registration added for task - " + task.name
                    )
                    task.setCompletionListener(this@AbstractTaskQueue)
                    task.asyncResult?.setOnSyncListener(this@AbstractTaskQueue)
                    // Later tasks are dispatched at once only in parallel mode; otherwise they
                    // wait for a completion event. The nested onExecutionEvent re-enters lock,
                    // which Java monitors allow.
                    if (!executing) {
                        executing = true
                        LoggerHolder.instance.log(
                            javaClass.name,
                            "Task appeared in background queue. Sending event for execution start"
                        )
                        onExecutionEvent(null)
                    }
                    // Otherwise just send event for next execution
                    else if (allowsParallel()) {
                        LoggerHolder.instance.log(
                            javaClass.name,
                            "Task can be processed due to support of parallel execution"
                        )
                        onExecutionEvent(null)
                    } else {
                        LoggerHolder.instance.log(
                            javaClass.name,
                            "Task processing is delayed due to execution of another task"
                        )
                    }
                }
            }
            // Returns true even when the task was merged through join rather than added.
            return true
        }
        return isAdded
    }

    override fun addAll(background: MutableItemQueue) {
        backgrounds.add(background)
    }

    protected abstract fun getExecutor(): TaskDispatcher

    protected abstract fun accepts(task: AsyncTask2?): Boolean

    protected open fun compareEntries(
        l: MutableMap.MutableEntry<String, AsyncTask2>?,
        r: MutableMap.MutableEntry<String, AsyncTask2>?
    ): Int {
        return 0
    }

    protected open fun isSorted(): Boolean {
        return false
    }

    /**
     * The sort is stable, so the default comparator of 0 leaves insertion order unchanged.
     */
    private fun sortTasks() {
        val list = ArrayList(tasks.entries)
        list.sortWith(Comparator { l, r -> compareEntries(l, r) })
        tasks.clear()
        for (entry in list) {
            tasks[entry.key] = entry.value
        }
    }

    override fun isEmpty(): Boolean {
        for (item in backgrounds) {
            if (!item.isEmpty()) {
                return false
            }
        }

        return !executing && tasks.isEmpty()
    }

    protected open fun allowsParallel(): Boolean {
        return true
    }

    override fun onComplete(asyncResult: SyncOperation) = onExecutionEvent(asyncResult)

    /**
     * In sequential mode A is dispatched but kept in the map while B waits; when A completes, A is
     * removed, {B} remains, and B is dispatched.
     */
    fun onExecutionEvent(operation: SyncOperation?) {
        synchronized(lock) {
            operation?.run {
                tasks.remove(requestId)
                LoggerHolder.instance.log(
                    this@AbstractTaskQueue.javaClass.name,
                    "Registration removed for task - $requestId"
                )
                if (tasks.isEmpty()) {
                    executing = false
                    LoggerHolder.instance.log(
                        this@AbstractTaskQueue.javaClass.name,
                        "Task queue in background is empty. Executing stopped"
                    )
                }
            } ?: run {
                LoggerHolder.instance.log(javaClass.name, "Execution start event received")
            }

            // Execute next task under synchronization
            if (!tasks.isEmpty()) {
                LoggerHolder.instance.log(
                    javaClass.name,
                    "Task found in background queue. Proceed with execution"
                )
                if (isSorted()) {
                    sortTasks()
                }
                val keys: MutableList<String> = ArrayList(tasks.keys)
                // Parallel mode picks a random pending key; otherwise the first key is used, the
                // top-ranked one after sortTasks.
                if (allowsParallel()) {
                    keys.shuffle()
                }
                val key = keys.iterator().next()
                val nextTask = tasks[key]
                nextTask?.let { getExecutor().dispatch(it) }
                // Removing the task at dispatch stops the next event from running it again; in
                // sequential mode it stays until its completion.
                if (allowsParallel()) {
                    tasks.remove(key)
                }
                LoggerHolder.instance.log(
                    javaClass.name,
                    "Request for async processing is added to the pool for execution - " + nextTask?.name
                )
            }
        }
    }

    init {
        backgrounds = ArrayList()
        tasks = LinkedHashMap()
    }
}
