package uk.co.pelrevan.android.sync

import android.AppEnvironment
import android.accounts.Account
import android.content.Context
import app.async.CalendarSyncTask
import app.component.BackgroundContext
import app.prefs.PreferenceStore
import app.requests2.CalendarSyncRequest
import app.sync2.DataSync
import app.sync2.SyncRunner
import uk.co.pelrevan.android.async.AsyncOperation
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.models.UserPrivateInfo

/**
 * Syncs again, as a background auto-sync, each calendar the user synced from the calendar sync
 * settings (those with a device calendar under CalendarSyncTask's preference prefix); with none,
 * there is nothing to sync.
 */
class DefaultCalendarSyncer : CalendarSyncer {
    override fun sync(context: Context, user: User, account: Account, privateInfo: UserPrivateInfo,
                      nowMillis: Long, prefs: PreferenceStore, runner: SyncRunner): Boolean {
        val background = (context.applicationContext as? AppEnvironment)?.background ?: return false
        val userIds = prefs.getAll().keys.filter { it.startsWith(CalendarSyncTask.PREFIX) }
            .mapNotNull { it.removePrefix(CalendarSyncTask.PREFIX).toLongOrNull() }
        if (userIds.isEmpty()) return true
        return DataSync.run("Calendar", nowMillis, prefs, runner) {
            CalendarsSync(background, user, userIds)
        }
    }

    /** One task per synced calendar, one after the other. */
    private class CalendarsSync(
        private val background: BackgroundContext,
        private val user: User,
        private val userIds: List<Long>
    ) : AsyncOperation() {

        override fun getRequestId(): String = CalendarSyncTask.REQUEST_ID

        override fun process(background: BackgroundContext) {
            for (userId in userIds) {
                val request = CalendarSyncRequest()
                request.syncUserId = userId
                CalendarSyncTask(this.background, user, request).process(background)
            }
            onComplete(background, this)
        }
    }
}
