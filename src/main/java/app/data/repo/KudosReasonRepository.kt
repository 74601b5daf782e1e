/*
 * Exposes kudos reasons from the Room DAO through the shared repository interface and HistoryDao.
 * getAll receives the ordering clause built from the options. queryAll then keeps only the rows an
 * IdFilter lists, or all rows when there is no IdFilter. Single lookups go through getReason by
 * id, which upsert and replace both use without writing.
 */
package app.data.repo

import app.model2.QueryOptions
import app.cache.state.IdFilter
import app.cache.state.QueryFilter
import uk.co.pelrevan.android.db.entities.KudosReason

class KudosReasonRepository(
    private val roomDao: app.db.dao.KudosReasonDao
) : BaseRepository(roomDao), HistoryDao {

    override val dao: app.db.dao.KudosReasonDao get() = roomDao

    override fun queryAll(filter: QueryFilter?, options: QueryOptions?): List<*> {
        val idFilter = filter as? IdFilter
        val ids = idFilter?.ids
        return dao.getAll(buildOrderClause(options)).filter { entity ->
            val reason = entity as KudosReason
            ids == null || reason.id in ids
        }
    }

    override fun clear() {
        dao.deleteAll()
    }

    override fun deleteWhere(filter: QueryFilter) {
        // Only rows that queryAll returns are deleted, so an IdFilter naming ids absent from the
        // table deletes nothing.
        val matches = queryAll(filter)
        for (reason in matches as List<KudosReason>) {
            dao.delete(reason)
        }
    }

    override fun upsert(entity: Any?): Any? =
        getByModel(entity as KudosReason)

    override fun replace(id: Any?): Any? =
        getById((id as Number).toLong())

    fun getById(id: Long): KudosReason? {
        return dao.getReason(id)
    }

    fun getByModel(model: KudosReason): KudosReason? {
        return dao.getReason(model.id)
    }
}
