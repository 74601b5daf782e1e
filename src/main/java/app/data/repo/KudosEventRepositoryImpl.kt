/*
 * Serves KudosEvent rows and implements the findKudosEvent lookup for its own interface. queryAll
 * reads rows in the order from buildOrderClause and keeps only IdFilter ids. deleteWhere deletes
 * what that query returns.
 */
package app.data.repo

import app.model2.QueryOptions
import app.cache.state.IdFilter
import app.cache.state.QueryFilter
import uk.co.pelrevan.android.db.entities.KudosEvent
import app.db.dao.KudosEventDao

class KudosEventRepositoryImpl(
    override val dao: KudosEventDao
) : BaseRepository(dao), app.data.repo.KudosEventDao {

    fun findByModel(model: KudosEvent): KudosEvent? = dao.findById(model.id)
    override fun findKudosEvent(id: Long): KudosEvent? = dao.findById(id)

    override fun queryAll(filter: QueryFilter?, options: QueryOptions?): List<Any?> {
        val ids = (filter as? IdFilter)?.ids
        val order = buildOrderClause(options)
        val out = ArrayList<Any?>()
        val list = dao.getAllOrdered(order)
        for (entity in list) {
            if (ids == null || ids.contains(entity.id)) {
                out.add(entity)
            }
        }
        return out
    }

    /**
     * Empties the table through the DAO alone, so no listener callback fires.
     */
    override fun clear() = dao.deleteAll()

    override fun deleteWhere(filter: QueryFilter) {
        for (entity in queryAll(filter) as List<KudosEvent>) {
            dao.delete(entity)
        }
    }

    /**
     * Only looks up the stored event with the same id, returning it or null, and inserts nothing;
     * an argument that is not a KudosEvent throws ClassCastException.
     */
    override fun upsert(model: Any?): Any? = findByModel(model as KudosEvent)
    override fun replace(model: Any?): Any? = findKudosEvent((model as Number).toLong())
}
