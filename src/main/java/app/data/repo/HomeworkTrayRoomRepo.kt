/*
 * Repository over homework trays with Long ids. Ordering is passed to the DAO as a clause, and an
 * IdFilter narrows the result in memory after all rows are loaded.
 */
package app.data.repo

import app.db.dao.HomeworkTrayDao2
import app.cache.state.IdFilter
import app.cache.state.QueryFilter
import app.model2.QueryOptions
import uk.co.pelrevan.android.db.entities.HomeworkTray

class HomeworkTrayRoomRepo(
    roomDao: HomeworkTrayDao2,
) : BaseRepository(roomDao), ExportDao {
    override val dao: HomeworkTrayDao2 = roomDao

    fun findById(id: Long): HomeworkTray? = dao.getById(id)
    fun fetchByModel(model: HomeworkTray): HomeworkTray? = dao.getById(model.id)

    override fun queryAll(
        filter: QueryFilter?, options: QueryOptions?
    ): List<HomeworkTray> {
        val idsFilter = (filter as? IdFilter)?.ids
        return dao.getAllOrdered(buildOrderClause(options))
            .filter { record ->
                if (idsFilter != null && record.id !in idsFilter) return@filter false
                true
            }
    }

    override fun clear() = dao.clearAll()

    /**
     * Loads the matching trays first, then issues one delete per row. An IdFilter with no ids
     * deletes nothing, while a filter that is not an IdFilter deletes every tray.
     */
    override fun deleteWhere(filter: QueryFilter) {
        queryAll(filter).forEach { record ->
            dao.delete(record)
        }
    }

    /**
     * Lookup only: returns the stored tray with the model's id, or null.
     */
    override fun upsert(model: Any?): Any? = fetchByModel(model as HomeworkTray)

    override fun replace(model: Any?): Any? = findById((model as Number).toLong())
}
