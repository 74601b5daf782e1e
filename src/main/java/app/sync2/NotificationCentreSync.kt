package app.sync2

import android.accounts.Account
import android.content.Context
import app.prefs.PreferenceStore
import uk.co.pelrevan.android.async.NotificationItemCollectionRequest
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.models.NotificationItemCollectionFilter
import uk.co.pelrevan.android.models.UserPrivateInfo

/**
 * The background sync of the notification centre: the signed-in user's notifications, first page,
 * replacing the stored ones;
 * false when the run came too soon after the last one.
 */
class NotificationCentreSync {
    fun syncNotificationCentre(context: Context, user: User, account: Account, privateInfo: UserPrivateInfo,
                               nowMillis: Long, prefs: PreferenceStore, runner: SyncRunner): Boolean =
        DataSync.run("NotificationCentre", nowMillis, prefs, runner) {
            NotificationItemCollectionRequest(user, account, DataSync.server(context), true, user.id,
                NotificationItemCollectionFilter(recipientId = user.id, isReset = true)).apply { setAutoSync(true) }
        }
}
