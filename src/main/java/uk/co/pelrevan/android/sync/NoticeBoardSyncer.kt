package uk.co.pelrevan.android.sync

import android.accounts.Account
import android.content.Context
import app.prefs.PreferenceStore
import app.sync2.SyncRunner
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.models.UserPrivateInfo

/**
 * Syncs the signed-in user's notice board (the school's announcement events) in the background;
 * false when the run came too soon after the last one.
 */
interface NoticeBoardSyncer {
    fun sync(context: Context, user: User, account: Account, privateInfo: UserPrivateInfo,
             nowMillis: Long, prefs: PreferenceStore, runner: SyncRunner): Boolean
}
