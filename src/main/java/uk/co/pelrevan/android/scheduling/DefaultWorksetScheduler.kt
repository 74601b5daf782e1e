/*
 * Implements WorksetScheduler as a thin pass-through: each schedule call creates a new WorksetSync
 * and returns its syncWorkset result unchanged.
 */
package uk.co.pelrevan.android.scheduling

import android.accounts.Account
import android.content.Context
import app.prefs.PreferenceStore
import app.sync2.SyncRunner
import app.sync2.WorksetSync
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.models.UserPrivateInfo

/**
 * Runs the same sync as the worker does.
 */
class DefaultWorksetScheduler : WorksetScheduler {
    /**
     * All seven arguments, including the caller's clock reading and SyncRunner, are forwarded in
     * order, and the scheduler holds no fields of its own.
     */
    override fun schedule(context: Context, user: User, account: Account, privateInfo: UserPrivateInfo,
                          nowMillis: Long, prefs: PreferenceStore, runner: SyncRunner): Boolean =
        WorksetSync().syncWorkset(context, user, account, privateInfo, nowMillis, prefs, runner)
}
