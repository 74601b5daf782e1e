/*
 * Syncs subjects as a WorkManager job, and only for employee users. doWork loads the account,
 * user, private info and preference store from BaseWorker. It fails the job when any of those is
 * missing or when the user's type does not match the code of UserType.EMPLOYEE. Otherwise
 * SubjectsSync runs with the current time, the preferences and this worker. True gives success,
 * false gives retry, and all of it is logged under the SchedulerJobTags tag.
 */
package uk.co.pelrevan.android.scheduling.workers

import android.accounts.Account
import android.content.Context
import androidx.work.WorkerParameters
import app.logging.LoggerHolder
import app.prefs.PreferenceStore
import strings.StringUtils
import app.sync2.SubjectsSync
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.models.UserPrivateInfo
import uk.co.pelrevan.android.models.UserType

class DefaultSubjectsWorker(
    appContext: Context,
    workerParams: WorkerParameters
) : BaseWorker(appContext, workerParams), SchedulerJobTags {

    private val context = appContext
    private val subjectLoader = SubjectsSync()

    override fun doWork(): Result {
        LoggerHolder.instance.log(this.javaClass.simpleName, "Started ${SchedulerJobTags.TAG_HOLDER.jobTag}")
        val account: Account? = this.account
        val user: User? = this.user
        val userPrivateInfo: UserPrivateInfo? = this.userPrivateInfo
        val prefs: PreferenceStore = this.schedulingHelper

        // Only employee accounts sync subjects
        return if (account == null || user == null || (!StringUtils.equals(user.type ?: "", UserType.EMPLOYEE.code, true)) || userPrivateInfo == null) {
            // This branch is reached both for missing data and for a non-employee user, so the "no
            // account info" message covers both. Because user is null-checked first in the
            // condition, user.type is read only on a non-null user, and a null type is swapped for
            // an empty string before the comparison.
            LoggerHolder.instance.log(this.javaClass.simpleName, "Ended ${SchedulerJobTags.TAG_HOLDER.jobTag} no account info")
            // failure() is final: WorkManager will not rerun this work.
            Result.failure()
        }
        else {
            val currTimeMillis = System.currentTimeMillis()
            if (subjectLoader.syncSubjects(context, user, account, userPrivateInfo, currTimeMillis, prefs, this)) {
                LoggerHolder.instance.log(this.javaClass.simpleName, "Ended ${SchedulerJobTags.TAG_HOLDER.jobTag} successfully")
                Result.success()
            }
            else {
                LoggerHolder.instance.log(this.javaClass.simpleName, "Ended ${SchedulerJobTags.TAG_HOLDER.jobTag} launched too soon")
                // retry() lets WorkManager reschedule the work under its backoff policy.
                Result.retry()
            }
        }
    }

}
