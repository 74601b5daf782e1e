/*
 * WorkManager worker that runs the class-groups sync, but only for employee users. A missing
 * account, user or private info, or a user type other than employee, ends the work with failure.
 * Otherwise the sync result decides between success and retry. Log lines use the upload job tag
 * rather than the request's tags.
 */
package uk.co.pelrevan.android.scheduling.workers

import android.content.Context
import androidx.work.WorkerParameters
import app.logging.LoggerHolder
import uk.co.pelrevan.android.sync.DefaultClassGroupsSyncer as ClassGroupsSyncer
import uk.co.pelrevan.android.models.UserType

class DefaultClassGroupsWorker(
    private val appContext: Context,
    workerParams: WorkerParameters
) : BaseWorker(appContext, workerParams), UploadJobTags {

    private val classGroupsSync = ClassGroupsSyncer()

    override fun doWork(): Result {
        LoggerHolder.getInstance().log(
            DefaultClassGroupsWorker::class.java.simpleName,
            "Started ${UploadJobTags.TAG_HOLDER.jobTag}"
        )

        val account = account
        val user = user
        val userPrivateInfo = userPrivateInfo
        val prefs = schedulingHelper

        // The user type is compared with the employee code ignoring case, and a null type is
        // compared as an empty string. A non-employee user gets failure, not retry, so WorkManager
        // will not run this request again.
        if (account == null || user == null || !(user.type ?: "").equals(UserType.EMPLOYEE.code, true) || userPrivateInfo == null) {
            LoggerHolder.getInstance().log(
                DefaultClassGroupsWorker::class.java.simpleName,
                "Ended ${UploadJobTags.TAG_HOLDER.jobTag} no account info"
            )
            return Result.failure()
        }

        // Passing this worker as the runner sends async operations from the sync through
        // BaseWorker.postAsync.
        val success = classGroupsSync.sync(appContext, user, account, userPrivateInfo, System.currentTimeMillis(), prefs, this)

        return if (success) {
            LoggerHolder.getInstance().log(
                DefaultClassGroupsWorker::class.java.simpleName,
                "Ended ${UploadJobTags.TAG_HOLDER.jobTag} successfully"
            )
            Result.success()
        } else {
            LoggerHolder.getInstance().log(
                DefaultClassGroupsWorker::class.java.simpleName,
                "Ended ${UploadJobTags.TAG_HOLDER.jobTag} launched too soon"
            )
            // Retry lets WorkManager run the class-groups sync again later under the request's
            // backoff.
            Result.retry()
        }
    }
}
