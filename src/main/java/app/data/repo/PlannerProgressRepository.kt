package app.data.repo

import app.db.dao.PlannerProgressDao
import app.model2.QueryOptions
import app.cache.state.IdFilter
import app.cache.state.QueryFilter
import uk.co.pelrevan.android.db.entities.PlannerProgress

class PlannerProgressRepository(
    override val roomDao: PlannerProgressDao
) : BaseRepository<PlannerProgress, Long>(
    roomDao
) , PlannerProgressStore {
    override fun findByModel(model: PlannerProgress): PlannerProgress? {
        return roomDao.findById(model.id)
    }

    override fun queryAll(queryFilter: QueryFilter?,options: QueryOptions?): List<PlannerProgress> {
        // A non-IdFilter filter is treated as no filter; an empty ids set matches nothing.
        val ids = (queryFilter as? IdFilter)?.ids
        return roomDao.getAllOrdered(
            options.buildOrderClause()
        ).mapNotNull { entity ->
            if (ids != null && entity.id !in ids) return@mapNotNull null
            entity
        }
    }

    override fun clear() {
        roomDao.deleteAll()
    }

    override fun deleteWhere(filter: QueryFilter) {
        // Removes exactly what queryAll returns for the filter, so null-equivalent filters delete
        // every row.
        val v = queryAll(filter)
        for (model in v) {
            roomDao.delete(model)
        }
    }

    override fun findById(id: Long): PlannerProgress? {
        return roomDao.findById(id)
    }

}
