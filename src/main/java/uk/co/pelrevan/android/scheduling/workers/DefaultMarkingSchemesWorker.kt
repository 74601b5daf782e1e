/*
 * WorkManager worker that runs the marking-schemes sync for employee users. It follows the same
 * gate as the class-groups worker: missing account data or a non-employee user type gives failure,
 * a successful sync gives success, and a false sync result gives retry. Log lines carry the
 * download job tag.
 */
package uk.co.pelrevan.android.scheduling.workers

import android.content.Context
import androidx.work.WorkerParameters
import app.logging.LoggerHolder
import uk.co.pelrevan.android.sync.DefaultMarkingSchemesSyncer as MarkingSchemesSyncer
import uk.co.pelrevan.android.models.UserType

class DefaultMarkingSchemesWorker(
    private val context: Context,
    workerParams: WorkerParameters
) : BaseWorker(context, workerParams), DownloadJobTags {

    private val markingSchemesSync = MarkingSchemesSyncer()

    override fun doWork(): Result {
        LoggerHolder.getInstance().log(
            DefaultMarkingSchemesWorker::class.java.simpleName,
            "Started ${DownloadJobTags.TAG_HOLDER.jobTag}"
        )

        val account = account
        val user = user
        val userPrivateInfo = userPrivateInfo
        val prefs = schedulingHelper

        // The type check ignores case, and a null type is compared as an empty string. Failing it
        // stops the request for good rather than retrying it.
        if (account == null || user == null || !(user.type ?: "").equals(UserType.EMPLOYEE.code, true) || userPrivateInfo == null) {
            LoggerHolder.getInstance().log(
                DefaultMarkingSchemesWorker::class.java.simpleName,
                "Ended ${DownloadJobTags.TAG_HOLDER.jobTag} no account info"
            )
            return Result.failure()
        }

        // The timestamp is taken right before the sync starts, and the worker is passed as the
        // runner for the sync's async callbacks.
        val success = markingSchemesSync.sync(
            context, user, account, userPrivateInfo,
            System.currentTimeMillis(),
            prefs,
            this
        )

        return if (success) {
            LoggerHolder.getInstance().log(
                DefaultMarkingSchemesWorker::class.java.simpleName,
                "Ended ${DownloadJobTags.TAG_HOLDER.jobTag} successfully"
            )
            Result.success()
        } else {
            LoggerHolder.getInstance().log(
                DefaultMarkingSchemesWorker::class.java.simpleName,
                "Ended ${DownloadJobTags.TAG_HOLDER.jobTag} launched too soon"
            )
            // A false result means WorkManager will schedule this same request again under its
            // backoff policy.
            Result.retry()
        }
    }
}
