/*
 * Implements RemindersScheduler by handing every call to a new ReminderNotifier and returning its
 * Boolean unchanged.
 */
package uk.co.pelrevan.android.reminders

import android.accounts.Account
import android.content.Context
import app.prefs.PreferenceStore
import reminders.ReminderNotifier
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.models.UserPrivateInfo

/**
 * Sends the due reminders the same way the reminders worker does.
 */
class DefaultRemindersScheduler : RemindersScheduler {
    /**
     * Nothing is kept between calls: each call builds its own notifier and forwards all five
     * arguments in the same order.
     */
    override fun schedule(context: Context, user: User, account: Account, privateInfo: UserPrivateInfo,
                          prefs: PreferenceStore): Boolean =
        ReminderNotifier().notifyDueReminders(context, user, account, privateInfo, prefs)
}
