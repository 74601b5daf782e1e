package uk.co.pelrevan.android.sync

import android.accounts.Account
import android.content.Context
import app.prefs.PreferenceStore
import app.sync2.SyncRunner
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.models.UserPrivateInfo

/**
 * Syncs the calendars the user has synced into the device calendar again, in the background;
 * false when the run came too soon after the last one.
 */
interface CalendarSyncer {
    fun sync(context: Context, user: User, account: Account, privateInfo: UserPrivateInfo,
             nowMillis: Long, prefs: PreferenceStore, runner: SyncRunner): Boolean
}
