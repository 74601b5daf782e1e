package app.data.repo

import app.db.dao.HomeworkTrayDao2
import app.cache.state.IdFilter
import app.filter.QueryFilter
import app.model2.QueryOptions
import uk.co.pelrevan.android.db.entities.HomeworkTrayTask

/**
 * Room-backed repository for HomeworkTrayTask rows, keyed by Long id.
 */
class HomeworkTrayTaskRoomRepo(
    roomDao: HomeworkTrayDao2,
) : BaseRepository<HomeworkTrayTask, Long, HomeworkTrayDao2>(roomDao), ArchiveDao {
    override val dao: HomeworkTrayDao2 = roomDao

    override fun findById(id: Long): HomeworkTrayTask? = dao.findById(id)
    override fun fetchByModel(model: HomeworkTrayTask): HomeworkTrayTask? = dao.findById(model.id)

    override fun queryAll(
        filter: QueryFilter, options: QueryOptions
    ): List<HomeworkTrayTask> {
        // Only an IdFilter narrows results; other filters return all rows.
        val idsFilter = (filter as? IdFilter)?.ids
        // Ordering comes from the query, and id matching keeps that order.
        return dao.getAllSorted(buildOrderClause(options))
            .filter { record ->
                if (idsFilter != null && record.id !in idsFilter) return@filter false
                true
            }
    }

    override fun clear() = dao.clear()

    override fun deleteWhere(filter: QueryFilter) {
        // Deletes each matching task row separately.
        queryAll(filter).forEach { record ->
            dao.delete(record)
        }
    }
}
