package scheduling

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.work.ListenableWorker
import app.updates.UpdateListener
import app.work.WorkScheduler
import com.priritec.noticeboard.data.sync.workers.DefaultNoticeBoardWorker
import uk.co.pelrevan.android.scheduling.workers.DefaultCalendarWorker
import uk.co.pelrevan.android.scheduling.workers.DefaultClassGroupsWorker
import uk.co.pelrevan.android.scheduling.workers.DefaultMarkingSchemesWorker
import uk.co.pelrevan.android.scheduling.workers.DefaultNotificationCentreWorker
import uk.co.pelrevan.android.scheduling.workers.DefaultRemindersWorker
import uk.co.pelrevan.android.scheduling.workers.DefaultSubjectsWorker
import uk.co.pelrevan.android.scheduling.workers.DefaultSubmissionMethodsWorker
import uk.co.pelrevan.android.scheduling.workers.DefaultWorksetWorker

/**
 * Puts the background sync workers into WorkManager: each one as a periodic job (every 4 hours on
 * an unmetered network, see WorkScheduler) under its class name, so scheduling again replaces the
 * job rather than adding one. Each worker checks the signed-in user itself and ends at once when
 * its data is not the user's (e.g. subjects for employees only).
 */
class AppSchedulingManager(private val scheduler: WorkScheduler) : SchedulingManager, UpdateListener {

    constructor(context: Context) : this(WorkScheduler(context.applicationContext))

    /**
     * Enqueues every sync worker; gives each enqueue's state (1 once WorkManager took it).
     */
    fun scheduleSync(): List<LiveData<Any>> =
        SYNC_WORKERS.map { worker -> scheduler.enqueueJob(worker, worker.name) }

    companion object {
        val SYNC_WORKERS: List<Class<out ListenableWorker>> = listOf(
            DefaultWorksetWorker::class.java,
            DefaultNoticeBoardWorker::class.java,
            DefaultNotificationCentreWorker::class.java,
            DefaultClassGroupsWorker::class.java,
            DefaultMarkingSchemesWorker::class.java,
            DefaultSubmissionMethodsWorker::class.java,
            DefaultSubjectsWorker::class.java,
            DefaultRemindersWorker::class.java,
            DefaultCalendarWorker::class.java
        )
    }
}
