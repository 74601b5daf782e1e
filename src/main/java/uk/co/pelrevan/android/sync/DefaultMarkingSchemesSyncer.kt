/*
 * Implements MarkingSchemesSyncer by giving DataSync.run the key "MarkingSchemes", the clock,
 * preferences, runner and a factory for the request operation, then returning whatever Boolean
 * DataSync.run gives back.
 */
package uk.co.pelrevan.android.sync

import android.accounts.Account
import android.content.Context
import app.prefs.PreferenceStore
import app.sync2.DataSync
import app.sync2.SyncRunner
import uk.co.pelrevan.android.async.MarkingSchemeCollectionRequest
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.models.UserPrivateInfo

/**
 * Fetches the marking schemes as a background auto-sync.
 */
class DefaultMarkingSchemesSyncer : MarkingSchemesSyncer {
    override fun sync(context: Context, user: User, account: Account, privateInfo: UserPrivateInfo,
                      nowMillis: Long, prefs: PreferenceStore, runner: SyncRunner): Boolean =
        DataSync.run("MarkingSchemes", nowMillis, prefs, runner) {
            // The server comes from the context, and setAutoSync(true) is applied before the
            // operation is handed back.
            MarkingSchemeCollectionRequest(user, account, DataSync.server(context), true, false).apply { setAutoSync(true) }
        }
}
