/*
 * Repository for reminder instances, narrowed by the event they belong to. queryAll loads every
 * instance sorted by the options clause. When given a ReminderEventFilter with a non-zero event
 * id, it keeps only the instances whose reminderId equals that id.
 */
package app.data.repo

import app.db.dao.ReminderInstanceDao
import app.cache.state.QueryFilter
import app.cache.state.ReminderEventFilter
import app.model2.QueryOptions
import uk.co.pelrevan.android.db.entities.ReminderInstance

class ReminderInstanceRoomRepo(
    roomDao: ReminderInstanceDao,
) : BaseRepository(roomDao), ImportDao {
    override val dao: ReminderInstanceDao = roomDao

    fun findById(id: Long): ReminderInstance? = dao.findById(id)
    fun fetchByModel(model: ReminderInstance): ReminderInstance? = dao.findById(model.id)

    override fun queryAll(
        filter: QueryFilter?, options: QueryOptions?
    ): List<ReminderInstance> {
        // 0 means no reminder event restriction
        val reminderEventFilter = (filter as? ReminderEventFilter)?.reminderEventId ?: 0L
        return dao.getAllSorted(buildOrderClause(options))
            .filter { record ->
                if (reminderEventFilter != 0L && record.reminderId != reminderEventFilter) return@filter false
                true
            }
    }

    override fun clear() = dao.clear()

    override fun deleteWhere(filter: QueryFilter) {
        // Deletes all instances of one event when given a ReminderEventFilter with a non-zero id;
        // otherwise it deletes every instance.
        queryAll(filter).forEach { record ->
            dao.delete(record)
        }
    }

    override fun upsert(model: Any?): Any? = fetchByModel(model as ReminderInstance)

    override fun replace(model: Any?): Any? = findById((model as Number).toLong())
}
