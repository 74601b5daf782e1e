package app.async

import app.component.BackgroundContext
import uk.co.pelrevan.android.async.MarkingSchemeCollectionRequest
import uk.co.pelrevan.android.async.SyncOperation
import uk.co.pelrevan.android.db.entities.User

/**
 * Refreshes the marking schemes of [user] from the server: runs a
 * [MarkingSchemeCollectionRequest] for the background's account and server on the shared executor.
 * [autoSync] marks a refresh that the app starts by itself; [listener], when given, hears when it
 * ends.
 */
class MarkingSchemesTask(
    private val background: BackgroundContext,
    private val user: User,
    private val backgroundMode: Boolean,
    private val autoSync: Boolean,
    private val listener: SyncOperation.SyncListener?
) {
    fun runOnExecutor() {
        val operation = MarkingSchemeCollectionRequest(user, background.account, background.server, backgroundMode, false)
        operation.setAutoSync(autoSync)
        listener?.let { operation.setOnSyncListener(it) }
        operation.processAsync(background)
    }
}
