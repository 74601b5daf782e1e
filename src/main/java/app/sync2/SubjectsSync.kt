package app.sync2

import android.AppEnvironment
import android.accounts.Account
import android.content.Context
import app.async.SubjectsTask
import app.prefs.PreferenceStore
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.models.UserPrivateInfo

/**
 * The background sync of the subjects (employees only, the worker checks) that the subjects
 * worker runs; false when the run came too soon after the last one or the application gives no
 * background.
 */
class SubjectsSync {
    fun syncSubjects(context: Context, user: User, account: Account, privateInfo: UserPrivateInfo,
                     nowMillis: Long, prefs: PreferenceStore, runner: SyncRunner): Boolean {
        val background = (context.applicationContext as? AppEnvironment)?.background ?: return false
        return DataSync.run("Subjects", nowMillis, prefs, runner) {
            SubjectsTask(background, user, true, true, null)
        }
    }
}
