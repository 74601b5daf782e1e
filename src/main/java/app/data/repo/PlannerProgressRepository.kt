/*
 * Reads and deletes stored planner progress entries through the DAO, filtering the ordered rows by
 * an optional IdFilter.
 */
package app.data.repo

import app.db.dao.PlannerProgressDao
import app.model2.QueryOptions
import app.cache.state.IdFilter
import app.cache.state.QueryFilter
import uk.co.pelrevan.android.db.entities.PlannerProgress

class PlannerProgressRepository(
    override val dao: PlannerProgressDao
) : BaseRepository(
    dao
) , app.data.repo.DetentionDao {
    fun findByModel(model: PlannerProgress): PlannerProgress? {
        return dao.findById(model.id)
    }

    override fun queryAll(queryFilter: QueryFilter?,options: QueryOptions?): List<PlannerProgress> {
        val ids = (queryFilter as? IdFilter)?.ids
        // Ids are checked after the DAO returns every row. A null set keeps all rows, and order is
        // preserved.
        return dao.getAllOrdered(
            buildOrderClause(options)
        ).mapNotNull { entity ->
            if (ids != null && entity.id !in ids) return@mapNotNull null
            entity
        }
    }

    override fun clear() {
        dao.deleteAll()
    }

    override fun deleteWhere(filter: QueryFilter) {
        val matches = queryAll(filter)
        for (model in matches) {
            // Deletes each row queryAll returns for the filter, so a filter that is not an
            // IdFilter deletes every row.
            dao.delete(model as PlannerProgress)
        }
    }

    fun findById(id: Long): PlannerProgress? {
        return dao.findById(id)
    }

    override fun upsert(model: Any?): Any? = findByModel(model as PlannerProgress)

    /**
     * Expects a Number id. A Long, Int or other Number is converted with toLong before the lookup.
     */
    override fun replace(model: Any?): Any? = findById((model as Number).toLong())
}
