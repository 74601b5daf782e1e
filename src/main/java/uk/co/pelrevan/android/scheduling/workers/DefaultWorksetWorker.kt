/*
 * Syncs the workset through WorksetSync as a WorkManager job. doWork reads the account, user,
 * private info and preference store from BaseWorker. If any of the first three is null the job
 * fails; otherwise the sync runs with the current time, the preferences and this worker. A true
 * result marks success and false schedules a retry.
 */
package uk.co.pelrevan.android.scheduling.workers

import android.accounts.Account
import android.content.Context
import androidx.work.WorkerParameters
import app.logging.LoggerHolder
import app.prefs.PreferenceStore
import app.sync2.WorksetSync
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.models.UserPrivateInfo

/**
 * WorkManager worker that syncs allevik for any user type. It logs with ReportJobTags.
 */
class DefaultWorksetWorker(
    appContext: Context,
    workerParams: WorkerParameters
) : BaseWorker(appContext, workerParams), ReportJobTags {

    private val context = appContext
    private val worksetLoader = WorksetSync()

    override fun doWork(): Result {
        LoggerHolder.instance.log(this.javaClass.simpleName, "Started ${ReportJobTags.TAG_HOLDER.jobTag}")
        val account: Account? = this.account
        val user: User? = this.user
        val userPrivateInfo: UserPrivateInfo? = this.userPrivateInfo
        val prefs: PreferenceStore = this.schedulingHelper

        return if (account == null || user == null || userPrivateInfo == null) {
            LoggerHolder.instance.log(this.javaClass.simpleName, "Ended ${ReportJobTags.TAG_HOLDER.jobTag} no account info")
            // failure() ends the work for good, since WorkManager does not retry a failed result.
            Result.failure()
        }
        else {
            // The time is captured once, so the sync gets a single fixed moment for this run.
            val currTimeMillis = System.currentTimeMillis()
            if (worksetLoader.syncWorkset(context, user, account, userPrivateInfo, currTimeMillis, prefs, this)) {
                LoggerHolder.instance.log(this.javaClass.simpleName, "Ended ${ReportJobTags.TAG_HOLDER.jobTag} successfully")
                Result.success()
            }
            else {
                LoggerHolder.instance.log(this.javaClass.simpleName, "Ended ${ReportJobTags.TAG_HOLDER.jobTag} launched too soon")
                // retry() asks WorkManager to run this work again later under its backoff policy.
                Result.retry()
            }
        }
    }

}
