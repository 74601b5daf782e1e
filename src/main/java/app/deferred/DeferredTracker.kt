package app.deferred

import app.scheduler.Scheduler
import app.scheduler.Task

abstract class DeferredTracker {
    private val deferreds = ArrayList<Lazy<*>>()

    /**
     * Reading value runs each block at most once; lazies already forced elsewhere just return
     * their cached result.
     */
    private fun awaitAll(deferredTracker: DeferredTracker) {
        for (deferred in deferredTracker.deferreds) {
            deferred.value
        }
    }

    /**
     * The block does not run here; it runs on first value access or when runWith forces it.
     */
    fun <T> async(block: () -> T): Lazy<T> {
        val deferred = lazy(block)
        this.deferreds.add(deferred)
        return deferred
    }

    // Forces every registered lazy from the scheduler callback and waits for it; any failure is discarded.
    fun runWith(scheduler: Scheduler, task: Task) {
        // Blocks the caller until the scheduled task finishes; exceptions from scheduling, waiting
        // or any lazy block are swallowed.
        runCatching { scheduler.schedule(task) { awaitAll(this) }.get() }
    }
}
