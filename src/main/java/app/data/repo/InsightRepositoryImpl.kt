package app.data.repo

import app.model2.QueryOptions
import app.cache.state.IdFilter
import app.cache.state.QueryFilter
import uk.co.pelrevan.android.db.entities.Insight
import app.db.dao.InsightDao

class InsightRepositoryImpl(
    override val dao: InsightDao
) : BaseRepository(dao), app.data.repo.InsightDao {

    fun findByModel(model: Insight): Insight? = dao.findById(model.id)
    override fun findInsight(id: Long): Insight? = dao.findById(id)
    /**
     * Every row is read in the requested order, then only ids in an IdFilter are kept; any other
     * filter, or null, keeps all rows.
     */
    override fun queryAll(filter: QueryFilter?, options: QueryOptions?): List<Any?> {
        val ids = (filter as? IdFilter)?.ids
        return dao.findAllOrderedBy(buildOrderClause(options))
            .filter { ids == null || it.id in ids }
    }

    override fun clear() = dao.deleteAll()

    override fun deleteWhere(filter: QueryFilter) {
        // Deletes exactly the rows queryAll returns for the same filter.
        for (entity in queryAll(filter) as List<Insight>) {
            dao.delete(entity)
        }
    }

    /**
     * The model must be an Insight; null or another type fails the cast.
     */
    override fun upsert(model: Any?): Any? = findByModel(model as Insight)
    override fun replace(model: Any?): Any? = findInsight((model as Number).toLong())
}
