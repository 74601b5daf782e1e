package uk.co.pelrevan.android.scheduling

import android.accounts.Account
import android.content.Context
import app.prefs.PreferenceStore
import app.sync2.SyncRunner
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.models.UserPrivateInfo

/**
 * Syncs the subjects (employees only) in the background (a job service runs it); false when the run came too soon
 * after the last one.
 */
interface SubjectsScheduler {
    fun schedule(context: Context, user: User, account: Account, privateInfo: UserPrivateInfo,
                 nowMillis: Long, prefs: PreferenceStore, runner: SyncRunner): Boolean
}
