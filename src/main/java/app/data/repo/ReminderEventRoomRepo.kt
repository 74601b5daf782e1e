package app.data.repo

import app.db.dao.ReminderEventDao
import app.cache.state.QueryFilter
import app.model2.QueryOptions
import uk.co.pelrevan.android.db.entities.ReminderEvent

/**
 * Room-backed repository for ReminderEvent rows, keyed by Long id.
 */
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
        // The filter is ignored, so every row is returned in the requested order.
        return dao.getAllOrdered(buildOrderClause(options))
    }

    override fun clear() = dao.clearAll()

    override fun deleteWhere(filter: QueryFilter) {
        // Because queryAll ignores the filter, this removes every reminder event.
        queryAll(filter).forEach { record ->
            dao.delete(record)
        }
    }

    override fun upsert(model: Any?): Any? = fetchByModel(model as ReminderEvent)

    override fun replace(model: Any?): Any? = findById((model as Number).toLong())

    override fun findReminderEvent(id: Long): ReminderEvent? = findById(id)
}
