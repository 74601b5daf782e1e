package app.async

import app.component.BackgroundContext
import app.model2.RegistrationFilter
import uk.co.pelrevan.android.async.ClassGroupCollection
import uk.co.pelrevan.android.async.SyncOperation
import uk.co.pelrevan.android.db.entities.User

/**
 * Refreshes the class groups of [user] from the server: runs a [ClassGroupCollection] for the
 * background's account and server on the shared executor. [autoSync] marks a refresh that the app
 * starts by itself rather than one the user asked for; [listener], when given, hears when it ends.
 */
class ClassGroupsTask(
    private val background: BackgroundContext,
    private val user: User,
    private val filter: RegistrationFilter?,
    private val backgroundMode: Boolean,
    private val autoSync: Boolean,
    private val listener: SyncOperation.SyncListener?
) {
    fun runOnExecutor() {
        val operation = ClassGroupCollection(user, background.account, background.server, backgroundMode, filter)
        operation.setAutoSync(autoSync)
        listener?.let { operation.setOnSyncListener(it) }
        operation.processAsync(background)
    }
}
