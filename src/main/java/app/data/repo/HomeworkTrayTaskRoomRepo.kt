/*
 * Repository over homework tray tasks, backed by a DAO typed HomeworkTrayDao. queryAll loads all
 * tasks sorted by the options clause and keeps those listed in an IdFilter. deleteWhere, upsert
 * and replace build on queryAll and findById.
 */
package app.data.repo

import app.db.dao.HomeworkTrayDao
import app.cache.state.IdFilter
import app.cache.state.QueryFilter
import app.model2.QueryOptions
import uk.co.pelrevan.android.db.entities.HomeworkTrayTask

class HomeworkTrayTaskRoomRepo(
    roomDao: HomeworkTrayDao,
) : BaseRepository(roomDao), ArchiveDao {
    override val dao: HomeworkTrayDao = roomDao

    fun findById(id: Long): HomeworkTrayTask? = dao.findById(id)
    fun fetchByModel(model: HomeworkTrayTask): HomeworkTrayTask? = dao.findById(model.id)

    override fun queryAll(
        filter: QueryFilter?, options: QueryOptions?
    ): List<HomeworkTrayTask> {
        val idsFilter = (filter as? IdFilter)?.ids
        return dao.getAllSorted(buildOrderClause(options))
            .filter { record ->
                if (idsFilter != null && record.id !in idsFilter) return@filter false
                true
            }
    }

    override fun clear() = dao.clear()

    override fun deleteWhere(filter: QueryFilter) {
        queryAll(filter).forEach { record ->
            dao.delete(record as HomeworkTrayTask)
        }
    }

    override fun upsert(model: Any?): Any? = fetchByModel(model as HomeworkTrayTask)

    /**
     * The id arrives as any Number and is widened to Long.
     */
    override fun replace(model: Any?): Any? = findById((model as Number).toLong())
}
