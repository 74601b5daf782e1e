/*
 * Syncs submission methods as a WorkManager job, and only for employee users. doWork loads the
 * account, user, private info and preference store from BaseWorker. It fails the job if any of
 * these is missing or if the user's type does not match UserType.EMPLOYEE's code. Otherwise
 * MarkingSchemesSync runs with the current time, the preferences and this worker. Its boolean
 * result selects success or retry, and each exit is logged with the RetryJobTags tag.
 */
package uk.co.pelrevan.android.scheduling.workers

import android.accounts.Account
import android.content.Context
import androidx.work.WorkerParameters
import app.logging.LoggerHolder
import app.prefs.PreferenceStore
import strings.StringUtils
import app.sync2.MarkingSchemesSync
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.models.UserPrivateInfo
import uk.co.pelrevan.android.models.UserType

class DefaultSubmissionMethodsWorker(
    appContext: Context,
    workerParams: WorkerParameters
) : BaseWorker(appContext, workerParams), RetryJobTags {

    private val context = appContext
    private val submissionMethodLoader = MarkingSchemesSync()

    override fun doWork(): Result {
        LoggerHolder.instance.log(this.javaClass.simpleName, "Started ${RetryJobTags.TAG_HOLDER.jobTag}")
        val account: Account? = this.account
        val user: User? = this.user
        val userPrivateInfo: UserPrivateInfo? = this.userPrivateInfo
        val prefs: PreferenceStore = this.schedulingHelper

        // Only employee accounts sync submission methods
        return if (account == null || user == null || (!StringUtils.equals(user.type ?: "", UserType.EMPLOYEE.code, true)) || userPrivateInfo == null) {
            // This exit also covers non-employee users. The null check on user comes before
            // user.type in the condition, so the type is read only on a present user, and a null
            // type becomes an empty string before matching.
            LoggerHolder.instance.log(this.javaClass.simpleName, "Ended ${RetryJobTags.TAG_HOLDER.jobTag} no account info")
            Result.failure()
        }
        else {
            val currTimeMillis = System.currentTimeMillis()
            // The submission methods are synced through syncMarkingSchemes; its boolean alone
            // decides between success and retry.
            if (submissionMethodLoader.syncMarkingSchemes(context, user, account, userPrivateInfo, currTimeMillis, prefs, this)) {
                LoggerHolder.instance.log(this.javaClass.simpleName, "Ended ${RetryJobTags.TAG_HOLDER.jobTag} successfully")
                Result.success()
            }
            else {
                LoggerHolder.instance.log(this.javaClass.simpleName, "Ended ${RetryJobTags.TAG_HOLDER.jobTag} launched too soon")
                // retry() hands the work back to WorkManager to run again after its backoff delay.
                Result.retry()
            }
        }

    }

}
