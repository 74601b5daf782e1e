/*
 * Runs the notification centre sync as a WorkManager job for the account and user that BaseWorker
 * supplies. doWork reads the account, user, private info and preference store from the base class.
 * It fails the job if any of the first three is null; otherwise it hands them, with the current
 * time and this worker, to NotificationCentreSync. The sync's boolean result chooses between
 * success and retry, and each exit is logged with the CleanupJobTags tag.
 */
package uk.co.pelrevan.android.scheduling.workers

import android.accounts.Account
import android.content.Context
import androidx.work.WorkerParameters
import app.logging.LoggerHolder
import app.prefs.PreferenceStore
import app.sync2.NotificationCentreSync
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.models.UserPrivateInfo

class DefaultNotificationCentreWorker(
    appContext: Context,
    workerParams: WorkerParameters
) : BaseWorker(appContext, workerParams), CleanupJobTags {

    private val context = appContext
    private val notificationSender = NotificationCentreSync()

    override fun doWork(): Result {
        LoggerHolder.instance.log(this.javaClass.simpleName, "Started ${CleanupJobTags.TAG_HOLDER.jobTag}")
        val account: Account? = this.account
        val user: User? = this.user
        val userPrivateInfo: UserPrivateInfo? = this.userPrivateInfo
        val prefs: PreferenceStore = this.schedulingHelper

        return if (account == null || user == null || userPrivateInfo == null) {
            LoggerHolder.instance.log(this.javaClass.simpleName, "Ended ${CleanupJobTags.TAG_HOLDER.jobTag} no account info")
            // failure() ends this work, and WorkManager does not run it again.
            Result.failure()
        }
        else {
            // The time is read once here, so the sync gets one fixed moment for this run.
            val currTimeMillis = System.currentTimeMillis()
            // A false result means the sync ran too soon after the previous one
            if (notificationSender.syncNotificationCentre(context, user, account, userPrivateInfo, currTimeMillis, prefs, this)) {
                LoggerHolder.instance.log(this.javaClass.simpleName, "Ended ${CleanupJobTags.TAG_HOLDER.jobTag} successfully")
                Result.success()
            }
            else {
                LoggerHolder.instance.log(this.javaClass.simpleName, "Ended ${CleanupJobTags.TAG_HOLDER.jobTag} launched too soon")
                // retry() asks WorkManager to run this work again later under its backoff policy.
                Result.retry()
            }
        }
    }

}
