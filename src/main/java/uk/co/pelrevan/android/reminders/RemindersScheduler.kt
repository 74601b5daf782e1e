package uk.co.pelrevan.android.reminders

import android.accounts.Account
import android.content.Context
import app.prefs.PreferenceStore
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.models.UserPrivateInfo

/**
 * Shows the reminders that have come due (the reminders job service runs it); false when there
 * was nothing it could do this time and the job should run again.
 */
interface RemindersScheduler {
    fun schedule(context: Context, user: User, account: Account, privateInfo: UserPrivateInfo,
                 prefs: PreferenceStore): Boolean
}
