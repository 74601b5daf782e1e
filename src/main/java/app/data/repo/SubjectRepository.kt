/*
 * Serves subjects from the Room DAO through the shared repository interface and TimelineDao.
 * queryAll sorts in the DAO by the clause built from the options and filters by IdFilter ids in
 * memory. deleteWhere deletes each match separately, and upsert and replace just read the subject
 * with the matching id.
 */
package app.data.repo

import app.model2.QueryOptions
import app.cache.state.IdFilter
import app.cache.state.QueryFilter
import uk.co.pelrevan.android.db.entities.Subject

class SubjectRepository(
    private val roomDao: app.db.dao.SubjectDao
) : BaseRepository(roomDao), app.data.repo.TimelineDao {

    override val dao: app.db.dao.SubjectDao get() = roomDao

    override fun queryAll(filter: QueryFilter?, options: QueryOptions?): List<*> {
        val idFilter = filter as? IdFilter
        val ids = idFilter?.ids
        return dao.findAllOrderedBy(buildOrderClause(options)).filter { entity ->
            val subject = entity as Subject
            ids == null || subject.id in ids
        }
    }

    override fun clear() {
        dao.deleteAll()
    }

    override fun deleteWhere(filter: QueryFilter) {
        val matches = queryAll(filter)
        for (subject in matches as List<Subject>) {
            dao.delete(subject)
        }
    }

    override fun upsert(entity: Any?): Any? =
        getByModel(entity as Subject)

    override fun replace(id: Any?): Any? =
        getById((id as Number).toLong())

    fun getById(id: Long): Subject? {
        return dao.findById(id)
    }

    fun getByModel(model: Subject): Subject? {
        return dao.findById(model.id)
    }
}
