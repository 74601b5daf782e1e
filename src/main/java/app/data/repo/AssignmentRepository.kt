/*
 * Reads and deletes stored assignments through the DAO, filtering in memory. queryAll loads every
 * row in the order built from the options, then applies the optional TeacherSyncFilter criteria
 * and drops drafts. deleteWhere deletes exactly the rows queryAll returns, so it never deletes a
 * draft.
 */
package app.data.repo

import app.db.dao.AssignmentDao
import app.model2.QueryOptions
import app.model2.TeacherSyncFilter
import app.cache.state.QueryFilter
import uk.co.pelrevan.android.db.entities.Assignment

internal class AssignmentRepository(override val dao: AssignmentDao) :
    BaseRepository(dao), app.data.repo.AssignmentDao {

    /**
     * Only the model's id is used for the lookup; its other fields are ignored.
     */
    fun findByModel(model: Assignment): Assignment? {
        return dao.findById(model.id)
    }

    override fun queryAll(queryFilter: QueryFilter?,options: QueryOptions?): List<Assignment> {
        val idFilter = queryFilter as? TeacherSyncFilter
        // Zero means no teacher or class group restriction. A filter of another type leaves every
        // criterion open except the draft rule.
        val teacherId = idFilter?.teacherId ?: 0L
        val classGroupId = idFilter?.classGroupId ?: 0L
        val from = idFilter?.startDueMillis ?: 0L
        // Both ends of the range are inclusive. With no filter, the range 0..Long.MAX_VALUE drops
        // only negative dueOn values.
        val to = idFilter?.endDueMillis ?: Long.MAX_VALUE
        val type = idFilter?.type
        val isOffline = idFilter?.isOffline ?: false
        // isOffline is compared only when this flag is true; otherwise offline and online rows
        // both pass.
        val isOfflineFilterable = idFilter?.isOfflineFilterable ?: false
        val entries = dao.getAll(
            buildOrderClause(options)
        )
        // Drafts are always excluded here, even with a null filter. getCurrent reads them
        // separately.
        return entries
            .asSequence()
            .filter { teacherId == 0L || it.teacherId == teacherId }
            .filter { classGroupId == 0L || it.classGroupId == classGroupId }
            .filter { it.dueOn in from..to }
            .filter { type == null || it.assignmentType == type }
            .filter { !isOfflineFilterable || it.isOffline == isOffline }
            .filter { !it.isDraft }
            .toList()
    }

    override fun clear() {
        dao.deleteAll()
    }

    override fun deleteWhere(filter: QueryFilter) {
        val matches = queryAll(filter)
        for (model in matches) {
            dao.delete(model)
        }
    }

    // First stored assignment that is still a draft
    override fun getCurrent(): Assignment? {
        return dao
            .getAll(
                buildOrderClause(null)
            ).firstOrNull { it.isDraft }
    }

    fun findById(id: Long) : Assignment? {
        return dao.findById(id)
    }

    override fun upsert(model: Any?): Any? = findByModel(model as Assignment)

    override fun replace(model: Any?): Any? = findById((model as Number).toLong())

    override fun findAssignment(id: Long): Assignment? = findById(id)

}
