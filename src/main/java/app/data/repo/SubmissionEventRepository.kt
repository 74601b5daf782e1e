/*
 * Reads submission events through the DAO in sorted order and narrows them in memory by a
 * SubmissionFilter's event type, submission and offline state. Events are keyed by string, so
 * getById and replace take String ids. deleteWhere removes each row that queryAll selects.
 */
package app.data.repo

import app.db.dao.SubmissionEventDao
import app.cache.state.QueryFilter
import app.model2.QueryOptions
import app.model2.SubmissionFilter
import uk.co.pelrevan.android.db.entities.SubmissionEvent

class SubmissionEventRepository(roomDao: SubmissionEventDao): BaseRepository(roomDao),
    app.data.repo.SubmissionEventDao {
    override val dao = roomDao

    override fun upsert(model: Any?): Any? = storeEvent(model as SubmissionEvent)

    override fun storeEvent(model: SubmissionEvent): SubmissionEvent? {
        return dao.findByKey(model.id)
    }

    fun getById(id: String): SubmissionEvent? {
        return dao.findByKey(id)
    }

    override fun queryAll(filter: QueryFilter?, options: QueryOptions?): List<SubmissionEvent> {
        val eventType = (filter as? SubmissionFilter)?.eventType
        val submissionId = (filter as? SubmissionFilter)?.submission?.id
        // The offline test runs only when isOfflineFilterable is true. In that case a missing
        // isOffline counts as false, so only online events remain. A filter that is not a
        // SubmissionFilter leaves all three tests off.
        val isOffline = (filter as? SubmissionFilter)?.isOffline ?: false
        val onlyOfflineModel = (filter as? SubmissionFilter)?.isOfflineFilterable ?: false
        return dao.findAllSorted(buildOrderClause(options))
            .filter { eventType == null || it.eventType == eventType }
            .filter { submissionId == null || it.submissionId == submissionId }
            .filter { !onlyOfflineModel || it.isOffline == isOffline }

    }

    override fun clear() {
        dao.deleteAll()
    }

    override fun deleteWhere(filter: QueryFilter) {
        queryAll(filter).forEach { dao.delete(it) }
    }

    override fun replace(model: Any?): Any? = getById(model as String)
}
