package app.sync2

import android.accounts.Account
import android.content.Context
import app.prefs.PreferenceStore
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.models.UserPrivateInfo

/**
 * One background sync that a coroutine worker runs (BaseCoroutineWorker.runSync): true when it
 * ran, false when it came too soon after the last one.
 */
interface SyncTask {
    fun sync(context: Context, user: User, account: Account, privateInfo: UserPrivateInfo,
             nowMillis: Long, prefs: PreferenceStore, listener: SyncListener): Boolean

    /**
     * The worker that runs the sync (it stands for the sync while it runs).
     */
    interface SyncListener
}
