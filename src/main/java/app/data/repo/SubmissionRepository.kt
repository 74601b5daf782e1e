package app.data.repo

import app.db.dao.SubmissionDao
import app.cache.state.QueryFilter
import app.model2.AssignmentFilter
import app.model2.QueryOptions
import uk.co.pelrevan.android.db.entities.Submission

/**
 * SubmissionRepository
 *
 * Repository for submissions.
 */
class SubmissionRepository(roomDao: SubmissionDao) : BaseRepository(roomDao), app.data.repo.SubmissionDao {
    override val dao = roomDao

    override fun upsert(model: Any?): Any? {
        return dao.findById((model as Submission).id)
    }

    /**
     * Gets a submission by its ID.
     *
     * @param id The submission ID.
     * @return The submission, or null if not found.
     */
    fun getById(id: Long): Submission? {
        return dao.findById(id)
    }

    /**
     * Every row is loaded in the requested sort order and then filtered in memory, so the result
     * keeps that order. Any filter that is not an AssignmentFilter, including null, returns every
     * row.
     */
    override fun queryAll(filter: QueryFilter?, options: QueryOptions?): List<Submission> {
        val assignmentFilter = filter as? AssignmentFilter
        val ids = assignmentFilter?.ids
        // An assignment id of 0 means "any assignment". A filter whose assignment is null also
        // falls back to 0.
        val assignmentId = assignmentFilter?.assignment?.id ?: 0L
        val isOffline = (assignmentFilter?.isOffline) ?: false
        // The offline check applies only when the filter is offline-filterable. isOffline then
        // keeps rows with positive flags, otherwise rows with zero flags, so negative flags match
        // neither.
        val onlyOfflineModel = (assignmentFilter?.isOfflineFilterable) ?: false
        return dao.findAll(buildOrderClause(options))
            .filter {
                (ids == null || it.id in ids) &&
                (assignmentId == 0L || it.assignmentId == assignmentId) &&
                // Offline submissions carry positive flags, online ones carry none
                (!onlyOfflineModel || if (isOffline) it.offlineFlags > 0 else it.offlineFlags == 0)
            }
    }

    /**
     * Clears all submissions.
     */
    override fun clear() {
        dao.deleteAll()
    }

    override fun deleteWhere(filter: QueryFilter) {
        // Matching rows are deleted one at a time.
        queryAll(filter).forEach { dao.delete(it) }
    }

    override fun replace(model: Any?): Any? = getById((model as Number).toLong())

    override fun findSubmission(id: Long): Submission? = getById(id)
}
