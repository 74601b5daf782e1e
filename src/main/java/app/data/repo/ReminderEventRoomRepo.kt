/*
 * Repository for reminder events that also implements the reminder event lookup interface.
 * queryAll loads all events in option order and narrows them by an IdFilter. findReminderEvent,
 * replace and upsert all resolve through findById.
 */
package app.data.repo

import app.db.dao.ReminderEventDao
import app.cache.state.IdFilter
import app.cache.state.QueryFilter
import app.model2.QueryOptions
import uk.co.pelrevan.android.db.entities.ReminderEvent

class ReminderEventRoomRepo(
    roomDao: ReminderEventDao,
) : BaseRepository(roomDao),
    app.data.repo.ReminderEventDao {
    override val dao: ReminderEventDao = roomDao

    fun findById(id: Long): ReminderEvent? = dao.getById(id)
    fun fetchByModel(model: ReminderEvent): ReminderEvent? = dao.getById(model.id)

    override fun queryAll(
        filter: QueryFilter?, options: QueryOptions?
    ): List<ReminderEvent> {
        // This is null unless the filter is an IdFilter, in which case only the listed ids
        // survive; for example, {10} keeps just event 10.
        val idsFilter = (filter as? IdFilter)?.ids
        return dao.getAllOrdered(buildOrderClause(options))
            .filter { record ->
                if (idsFilter != null && record.id !in idsFilter) return@filter false
                true
            }
    }

    override fun clear() = dao.clearAll()

    override fun deleteWhere(filter: QueryFilter) {
        // Removes exactly the reminder events queryAll returns for the same filter.
        queryAll(filter).forEach { record ->
            dao.delete(record)
        }
    }

    override fun upsert(model: Any?): Any? = fetchByModel(model as ReminderEvent)

    /**
     * Accepts a numeric id of any width; a null or non-numeric argument makes the cast throw.
     */
    override fun replace(model: Any?): Any? = findById((model as Number).toLong())

    /**
     * Same result as findById, exposed under the interface's name.
     */
    override fun findReminderEvent(id: Long): ReminderEvent? = findById(id)
}
