package app.async

import app.component.BackgroundContext
import app.homework.SubjectsParser
import app.model.ItemHolder
import app.web.request.SubjectsRequest
import uk.co.pelrevan.android.async.AsyncOperation
import uk.co.pelrevan.android.async.SyncOperation
import uk.co.pelrevan.android.db.entities.Subject
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.models.Result

/**
 * Refreshes the subjects of [user] from the server: runs a [SubjectsRequest] for the background's
 * account and server on the shared executor and replaces the subjects cached in that user's
 * database. [autoSync] marks a refresh that the app starts by itself; [listener], when given, hears
 * when it ends.
 */
class SubjectsTask(
    private val background: BackgroundContext,
    private val user: User,
    private val backgroundMode: Boolean,
    autoSync: Boolean,
    private val listener: SyncOperation.SyncListener?
) : AsyncOperation() {

    fun runOnExecutor() {
        listener?.let { setOnSyncListener(it) }
        processAsync(background)
    }

    override fun getRequestId(): String = REQUEST_ID

    override fun process(background: BackgroundContext) {
        val response = sendWebRequest(background, SubjectsRequest(background.server, backgroundMode), background.account, user)
        val parsed = response?.let { parseResponse(background, SubjectsParser(), it) }
        if (parsed is ItemHolder) {
            val database = background.getDatabase(user.id)
            val dao = database.timelineDao
            database.runInTransaction {
                dao.clear()
                // Subjects without a server id are not stored.
                for (subject in parsed.items.filterIsInstance<Subject>()) if (subject.id != 0L) dao.insert(subject)
                null
            }
            result = Result("ASYNC/subject_collection/ok")
        }
        onComplete(background, this)
    }

    companion object {
        const val REQUEST_ID = "subject_collection"
    }
}
