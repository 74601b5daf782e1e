/*
 * Sends due reminders as a WorkManager job. doWork reads the account, user, private info and
 * preference store from BaseWorker, and fails the job when any of the first three is null.
 * Otherwise it asks ReminderNotifier, imported here as ReminderSender, to notify; unlike the sync
 * workers, it passes no timestamp and no worker reference. A true result ends in success and false
 * in retry, each logged with the NotificationJobTags tag.
 */
package uk.co.pelrevan.android.scheduling.workers

import android.accounts.Account
import android.content.Context
import androidx.work.WorkerParameters
import app.logging.LoggerHolder
import org.json.JSONException
import app.prefs.PreferenceStore
import reminders.ReminderNotifier as ReminderSender
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.models.UserPrivateInfo

class DefaultRemindersWorker(
    appContext: Context,
    workerParams: WorkerParameters
) : BaseWorker(appContext, workerParams), NotificationJobTags {

    private val context = appContext
    private val reminderSender = ReminderSender()

    /**
     * The annotation only declares JSONException for Java callers; Kotlin itself does not make
     * callers catch it.
     */
    @Throws(JSONException::class)
    override fun doWork(): Result {
        LoggerHolder.instance.log(this.javaClass.simpleName, "Started ${NotificationJobTags.TAG_HOLDER.jobTag}")
        val account: Account? = this.account
        val user: User? = this.user
        val userPrivateInfo: UserPrivateInfo? = this.userPrivateInfo
        val prefs: PreferenceStore = this.schedulingHelper

        return if (account == null || user == null || userPrivateInfo == null) {
            LoggerHolder.instance.log(this.javaClass.simpleName, "Ended ${NotificationJobTags.TAG_HOLDER.jobTag} no account info")
            // With account data missing, failure() ends the work without any retry.
            Result.failure()
        }
        else {
            if (reminderSender.notifyDueReminders(context, user, account, userPrivateInfo, prefs)) {
                LoggerHolder.instance.log(this.javaClass.simpleName, "Ended ${NotificationJobTags.TAG_HOLDER.jobTag} successfully")
                Result.success()
            }
            else {
                LoggerHolder.instance.log(this.javaClass.simpleName, "Ended ${NotificationJobTags.TAG_HOLDER.jobTag} launched too soon")
                // retry() hands the work back to WorkManager to run again after its backoff delay.
                Result.retry()
            }
        }

    }

}
