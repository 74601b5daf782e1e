/*
 * Keeps one timeout per StartStopToken. start stores a runnable and schedules it to call
 * launcher.d(token, 3) after timeoutMillis, which defaults to 90 minutes. cancel removes the
 * runnable and unschedules it.
 */
package app.work2

import androidx.work.RunnableScheduler
import androidx.work.impl.StartStopToken
import androidx.work.impl.o0_2
import java.util.concurrent.TimeUnit

class WorkTimer @JvmOverloads constructor(private val runnableScheduler: RunnableScheduler,
                private val launcher: o0_2,
                private val timeoutMillis: Long = TimeUnit.MINUTES.toMillis(90)) {
    private val lock: Any = Any()
    private val runnables: MutableMap<StartStopToken, Runnable> = mutableMapOf()

    fun cancel(token: StartStopToken) {
        // Only the map removal is locked; the scheduler is called outside the lock. A token with
        // no entry does nothing.
        synchronized (lock) { runnables.remove(token) }
            ?.apply { runnableScheduler.cancel(this) }
    }

    fun start(token: StartStopToken) {
        // Stops the work with reason code 3 once the delay has passed
        val runnable = Runnable { launcher.d(token, 3) }
        // Starting the same token again replaces the stored runnable, so cancel then unschedules
        // only the newest one.
        synchronized(lock) { runnables.put(token, runnable) }
        runnableScheduler.scheduleWithDelay(timeoutMillis, runnable)
    }
}
