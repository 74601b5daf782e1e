package app.executor

/**
 * Runs a queue's tasks (on whichever thread the dispatcher chooses).
 */
interface TaskDispatcher {

    fun dispatch(task: Runnable)
}
