package app.sync2

import android.accounts.Account
import android.content.Context
import app.prefs.PreferenceStore
import uk.co.pelrevan.android.async.SubmissionMethodCollectionRequest
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.models.UserPrivateInfo

/**
 * The background sync of the submission methods (the ways a homework can be handed in) that
 * the submission methods worker runs; false when the run came too soon after the last one.
 */
class MarkingSchemesSync {
    fun syncMarkingSchemes(context: Context, user: User, account: Account, privateInfo: UserPrivateInfo,
                           nowMillis: Long, prefs: PreferenceStore, runner: SyncRunner): Boolean =
        DataSync.run("SubmissionMethods", nowMillis, prefs, runner) {
            SubmissionMethodCollectionRequest(user, account, DataSync.server(context), true, false).apply { setAutoSync(true) }
        }
}
