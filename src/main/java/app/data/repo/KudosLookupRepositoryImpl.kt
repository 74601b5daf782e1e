/*
 * Reads and removes KudosLookup rows, with both id lookups going through dao.findLookup. queryAll
 * sorts every row with the clause from buildOrderClause and filters it by IdFilter ids.
 * deleteWhere and clear write through the DAO without notifying BaseRepository's listener.
 */
package app.data.repo

import app.model2.QueryOptions
import app.cache.state.IdFilter
import app.cache.state.QueryFilter
import uk.co.pelrevan.android.db.entities.KudosLookup
import app.db.dao.KudosLookupDao

class KudosLookupRepositoryImpl(
    override val dao: KudosLookupDao
) : BaseRepository(dao), ReadDao {

    fun findById(kudosId: Long): KudosLookup? = dao.findLookup(kudosId)
    fun findByModel(model: KudosLookup): KudosLookup? = dao.findLookup(model.id)

    override fun queryAll(filter: QueryFilter?, options: QueryOptions?): List<Any?> {
        // An IdFilter with an empty id set keeps no rows, while a null filter or any other filter
        // type keeps them all.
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

    override fun clear() = dao.deleteAll()

    override fun deleteWhere(filter: QueryFilter) {
        for (entity in queryAll(filter) as List<KudosLookup>) {
            dao.delete(entity)
        }
    }

    override fun upsert(model: Any?): Any? = findByModel(model as KudosLookup)
    override fun replace(model: Any?): Any? = findById((model as Number).toLong())
}
