/*
 * Serves StudentBadge rows and implements findStudentBadge for its own interface. queryAll reads
 * rows in the order from buildOrderClause and keeps only IdFilter ids. deleteWhere deletes exactly
 * those rows, and upsert and replace only look rows up by id.
 */
package app.data.repo

import app.model2.QueryOptions
import app.cache.state.IdFilter
import app.cache.state.QueryFilter
import uk.co.pelrevan.android.db.entities.StudentBadge
import app.db.dao.StudentBadgeDao

class StudentBadgeRepositoryImpl(
    override val dao: StudentBadgeDao
) : BaseRepository(dao), app.data.repo.StudentBadgeDao {

    fun findByModel(model: StudentBadge): StudentBadge? = dao.findById(model.id)
    override fun findStudentBadge(id: Long): StudentBadge? = dao.findById(id)

    /**
     * The return type narrows to List<StudentBadge>, so direct callers get typed rows. The cast in
     * deleteWhere still matches it.
     */
    override fun queryAll(filter: QueryFilter?, options: QueryOptions?): List<StudentBadge> {
        val ids = (filter as? IdFilter)?.ids
        val order = buildOrderClause(options)
        val out = ArrayList<StudentBadge>()
        val list = dao.getAllOrdered(order)
        for (entity in list) {
            if (ids == null || ids.contains(entity.id)) {
                out.add(entity)
            }
        }
        return out
    }

    override fun clear() = dao.deleteAll()

    override fun deleteWhere(filter: QueryFilter) {
        for (entity in queryAll(filter) as List<StudentBadge>) {
            dao.delete(entity)
        }
    }

    override fun upsert(model: Any?): Any? = findByModel(model as StudentBadge)
    override fun replace(model: Any?): Any? = findStudentBadge((model as Number).toLong())
}
