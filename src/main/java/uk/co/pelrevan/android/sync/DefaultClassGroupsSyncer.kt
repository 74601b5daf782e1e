/*
 * Implements ClassGroupsSyncer by giving DataSync.run the key "ClassGroups", the clock,
 * preferences, runner and a factory for the collection operation, then returning whatever Boolean
 * DataSync.run gives back.
 */
package uk.co.pelrevan.android.sync

import android.accounts.Account
import android.content.Context
import app.prefs.PreferenceStore
import app.sync2.DataSync
import app.sync2.SyncRunner
import uk.co.pelrevan.android.async.ClassGroupCollection
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.models.UserPrivateInfo

/**
 * Fetches the user's class groups (all of them, no filter) as a background auto-sync.
 */
class DefaultClassGroupsSyncer : ClassGroupsSyncer {
    /**
     * The operation is built inside a lambda, so a ClassGroupCollection exists only if
     * DataSync.run calls it.
     */
    override fun sync(context: Context, user: User, account: Account, privateInfo: UserPrivateInfo,
                      nowMillis: Long, prefs: PreferenceStore, runner: SyncRunner): Boolean =
        DataSync.run("ClassGroups", nowMillis, prefs, runner) {
            // The server comes from the context, and setAutoSync(true) is applied before the
            // operation is handed back.
            ClassGroupCollection(user, account, DataSync.server(context), true, null).apply { setAutoSync(true) }
        }
}
