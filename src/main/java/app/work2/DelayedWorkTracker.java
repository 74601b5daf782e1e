/*
 * Keeps at most one pending delayed runnable per work spec id and hands the spec to the work
 * manager when that runnable fires. schedule and cancel share the runnables map, keyed by spec id,
 * to find the earlier runnable and cancel it with the scheduler.
 */
package app.work2;

import androidx.work.Clock;
import androidx.work.Logger;
import androidx.work.RunnableScheduler;
import androidx.work.impl.w_2;

import java.util.HashMap;
import java.util.Map;

import model.WorkSpec;

public class DelayedWorkTracker {
    static final String TAG;
    private final Clock clock;
    private final Map runnables;
    final w_2 workManager;
    private final RunnableScheduler scheduler;

    static {
        TAG = Logger.tagWithPrefix("DelayedWorkTracker");
    }

    public DelayedWorkTracker(w_2 workManager, RunnableScheduler runnableScheduler, Clock clock) {
        this.workManager = workManager;
        this.scheduler = runnableScheduler;
        this.clock = clock;
        this.runnables = new HashMap();
    }

    public void schedule(final WorkSpec workSpec, long nextRunTime) {
        // Removing the old entry first means rescheduling an id never lets the earlier runnable
        // fire as well.
        Runnable runnable = (Runnable) this.runnables.remove(workSpec.id);
        if (runnable != null) {
            this.scheduler.cancel(runnable);
        }
        Runnable doNotKeepAlive = new Runnable() {
            @Override
            public void run() {
                Logger.get().a(DelayedWorkTracker.TAG, "Scheduling work " + workSpec.id);
                DelayedWorkTracker.this.workManager.d(workSpec);
            }
        };
        // The entry stays in the map after the runnable has run, until a later schedule or cancel
        // for the same id replaces or removes it.
        this.runnables.put(workSpec.id, doNotKeepAlive);
        // The delay is relative: nextRunTime 5000 with the clock at 3000 gives 2000 ms, and a
        // nextRunTime in the past yields a negative delay that is passed on as is.
        this.scheduler.scheduleDelayed(nextRunTime - this.clock.currentTimeMillis(), doNotKeepAlive);
    }

    public void cancel(String workSpecId) {
        Runnable runnable = (Runnable) this.runnables.remove(workSpecId);
        if (runnable != null) {
            this.scheduler.cancel(runnable);
        }
    }
}
