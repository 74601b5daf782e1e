/*
 * WorkManager worker that runs the default calendar sync for the current account. The result is
 * success when the sync returns true, retry when it returns false, and failure when account, user
 * or private info is missing.
 */
package uk.co.pelrevan.android.scheduling.workers

import android.content.Context
import androidx.work.WorkerParameters
import app.sync2.SyncRunner as CalendarSyncTarget
import app.logging.LoggerHolder
import uk.co.pelrevan.android.sync.DefaultCalendarSyncer as CalendarSyncer

class DefaultCalendarWorker(
    private val appContext: Context,
    private val workerParams: WorkerParameters
) : BaseWorker(appContext, workerParams), CalendarSyncTarget {

    /**
     * A new syncer is created for each worker instance, and WorkManager creates a new worker
     * instance for each run.
     */
    private val calendarSync: CalendarSyncer = CalendarSyncer()

    override fun doWork(): Result {
        // The log line shows the whole tag set of this work request.
        LoggerHolder.getInstance().log(DefaultCalendarWorker::class.java.simpleName, "Started ${workerParams.tags}")
        // Local copies keep the values stable and allow smart casts, because the getters query the
        // providers again on each read.
        val account = account
        val user = user
        val userPrivateInfo = userPrivateInfo
        val prefs = schedulingHelper

        return if (account != null && user != null && userPrivateInfo != null) {
            // The worker passes itself as the runner, so async operations from the sync are
            // reported through BaseWorker.postAsync.
            if (calendarSync.sync(appContext, user, account, userPrivateInfo, System.currentTimeMillis(), prefs, this)) {
                LoggerHolder.getInstance().log(DefaultCalendarWorker::class.java.simpleName, "Ended ${workerParams.tags} successfully")
                Result.success()
            } else {
                LoggerHolder.getInstance().log(DefaultCalendarWorker::class.java.simpleName, "Ended ${workerParams.tags} launched too soon")
                // A false result is logged as having launched too soon and is retried under the
                // request's backoff.
                Result.retry()
            }
        } else {
            LoggerHolder.getInstance().log(DefaultCalendarWorker::class.java.simpleName, "Ended ${workerParams.tags} no account info")
            Result.failure()
        }
    }
}
