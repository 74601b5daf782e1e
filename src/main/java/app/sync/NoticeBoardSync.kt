package app.sync

import android.AppEnvironment
import android.accounts.Account
import android.content.Context
import app.prefs.PreferenceStore
import app.sync2.SyncRunner
import app.sync2.SyncTask
import uk.co.pelrevan.android.async.SyncOperation
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.models.UserPrivateInfo
import uk.co.pelrevan.android.sync.DefaultNoticeBoardSyncer

/**
 * The notice board sync a coroutine worker runs: the same sync as the job service's, its fetch run
 * at once on the worker's thread with the application's background. False when too soon, or when
 * the application gives no background.
 */
class NoticeBoardSync : SyncTask {
    override fun sync(context: Context, user: User, account: Account, privateInfo: UserPrivateInfo,
                      nowMillis: Long, prefs: PreferenceStore, listener: SyncTask.SyncListener): Boolean {
        val background = (context.applicationContext as? AppEnvironment)?.background ?: return false
        val runner = object : SyncRunner {
            override fun runAsyncTask(async: SyncOperation): Boolean {
                async.process(background)
                return true
            }
        }
        return DefaultNoticeBoardSyncer().sync(context, user, account, privateInfo, nowMillis, prefs, runner)
    }
}
