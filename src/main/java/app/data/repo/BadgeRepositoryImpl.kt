/*
 * Serves Badge rows to the generic repository layer built on BaseRepository. queryAll reads every
 * row in the order from buildOrderClause and keeps only ids named by an IdFilter. deleteWhere
 * removes exactly those rows, while upsert and replace only look rows up by id and write nothing.
 */
package app.data.repo

import app.model2.QueryOptions
import app.cache.state.IdFilter
import app.cache.state.QueryFilter
import uk.co.pelrevan.android.db.entities.Badge
import app.db.dao.BadgeDao

class BadgeRepositoryImpl(
    override val dao: BadgeDao
) : BaseRepository(dao), SyncDao {

    fun findById(id: Long): Badge? = dao.findById(id)
    fun findByModel(model: Badge): Badge? = dao.findById(model.id)

    override fun queryAll(filter: QueryFilter?, options: QueryOptions?): List<Any?> {
        val ids = (filter as? IdFilter)?.ids
        val order = buildOrderClause(options)
        val out = ArrayList<Any?>()
        val list = dao.findAllOrderedBy(order)
        for (entity in list) {
            if (ids == null || ids.contains(entity.id)) {
                out.add(entity)
            }
        }
        return out
    }

    override fun clear() = dao.deleteAll()

    override fun deleteWhere(filter: QueryFilter) {
        // A filter that is not an IdFilter matches every row, so in that case this loop deletes
        // the whole table.
        for (entity in queryAll(filter) as List<Badge>) {
            dao.delete(entity)
        }
    }

    override fun upsert(model: Any?): Any? = findByModel(model as Badge)
    override fun replace(model: Any?): Any? = findById((model as Number).toLong())
}
