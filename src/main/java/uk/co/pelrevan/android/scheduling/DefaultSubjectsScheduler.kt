/*
 * Implements SubjectsScheduler as a thin pass-through: each schedule call creates a new
 * SubjectsSync and returns its syncSubjects result unchanged.
 */
package uk.co.pelrevan.android.scheduling

import android.accounts.Account
import android.content.Context
import app.prefs.PreferenceStore
import app.sync2.SyncRunner
import app.sync2.SubjectsSync
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.models.UserPrivateInfo

/**
 * Runs the same sync as the worker does.
 */
class DefaultSubjectsScheduler : SubjectsScheduler {
    /**
     * All seven arguments, including the caller's clock reading and SyncRunner, are forwarded in
     * order, and the scheduler holds no fields of its own.
     */
    override fun schedule(context: Context, user: User, account: Account, privateInfo: UserPrivateInfo,
                          nowMillis: Long, prefs: PreferenceStore, runner: SyncRunner): Boolean =
        SubjectsSync().syncSubjects(context, user, account, privateInfo, nowMillis, prefs, runner)
}
