package app.sync2

import android.accounts.Account
import android.content.Context
import app.prefs.PreferenceStore
import uk.co.pelrevan.android.async.ClassTaskCollectionTask
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.models.UserPrivateInfo

/**
 * The background sync of the workset (the to-do items, a parent's for each child) that the
 * workset worker runs; false when the run came too soon after the last one.
 */
class WorksetSync {
    fun syncWorkset(context: Context, user: User, account: Account, privateInfo: UserPrivateInfo,
                    nowMillis: Long, prefs: PreferenceStore, runner: SyncRunner): Boolean =
        DataSync.run("Workset", nowMillis, prefs, runner) {
            ClassTaskCollectionTask(user, account, DataSync.server(context), true).apply { setAutoSync(true) }
        }
}
