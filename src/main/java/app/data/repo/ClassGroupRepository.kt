/*
 * Exposes class groups from the Room DAO through the shared repository interface and
 * ResettableDao. The DAO returns all rows sorted by the clause built from the options, and
 * queryAll drops any row whose id an IdFilter does not list. deleteWhere deletes those matches one
 * by one, while upsert and replace only look a group up by id.
 */
package app.data.repo

import app.model2.QueryOptions
import app.cache.state.IdFilter
import app.cache.state.QueryFilter
import uk.co.pelrevan.android.db.entities.ClassGroup

class ClassGroupRepository(
    private val roomDao: app.db.dao.ClassGroupDao
) : BaseRepository(roomDao), ResettableDao {

    override val dao: app.db.dao.ClassGroupDao get() = roomDao

    override fun queryAll(filter: QueryFilter?, options: QueryOptions?): List<*> {
        val idFilter = filter as? IdFilter
        val ids = idFilter?.ids
        return dao.findAllOrderedBy(buildOrderClause(options)).filter { entity ->
            val group = entity as ClassGroup
            ids == null || group.id in ids
        }
    }

    override fun clear() {
        dao.deleteAll()
    }

    override fun deleteWhere(filter: QueryFilter) {
        val matches = queryAll(filter)
        for (group in matches as List<ClassGroup>) {
            dao.delete(group)
        }
    }

    override fun upsert(entity: Any?): Any? =
        getByModel(entity as ClassGroup)

    override fun replace(id: Any?): Any? =
        getById((id as Number).toLong())

    fun getById(id: Long): ClassGroup? {
        return dao.findById(id)
    }

    fun getByModel(model: ClassGroup): ClassGroup? {
        return dao.findById(model.id)
    }
}
