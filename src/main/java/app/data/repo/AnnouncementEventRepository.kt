/*
 * Serves announcement events from the Room DAO, sorting in the DAO and applying any time window in
 * memory afterwards. deleteWhere reuses queryAll, so a delete removes exactly the rows a query
 * with that filter returns.
 */
package app.data.repo

import app.db.dao.AnnouncementEventDao
import app.cache.state.QueryFilter
import app.model2.QueryOptions
import app.model2.SyncQuery
import uk.co.pelrevan.android.db.entities.AnnouncementEvent

class AnnouncementEventRepository(roomDao: AnnouncementEventDao) : BaseRepository(roomDao), app.data.repo.AnnouncementEventDao {
    override val dao = roomDao
    override fun upsert(model: Any?): Any? {
        return dao.findById((model as AnnouncementEvent).id)
    }

    fun getById(id: Long): AnnouncementEvent? {
        return dao.findById(id)
    }

    override fun queryAll(filter: QueryFilter?, options: QueryOptions?): List<AnnouncementEvent> {
        // Both bounds are inclusive: a window of 1000..2000 keeps events at 1000 and at 2000.
        // Without a SyncQuery, every event with a non-negative eventOn passes.
        val startMillis = (filter as? SyncQuery)?.startMillis ?: 0L
        val endMillis = (filter as? SyncQuery)?.endMillis ?: Long.MAX_VALUE
        return dao.findAllSorted(buildOrderClause(options))
            .filter { it.eventOn in startMillis..endMillis }
    }

    override fun clear() {
        dao.deleteAll()
    }

    override fun deleteWhere(filter: QueryFilter) {
        queryAll(filter).forEach { dao.delete(it) }
    }

    override fun replace(model: Any?): Any? = getById((model as Number).toLong())

    override fun findAnnouncementEvent(id: Long): AnnouncementEvent? = getById(id)
}
