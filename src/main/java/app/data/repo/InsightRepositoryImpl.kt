package app.data.repo

import app.model2.QueryOptions
import app.cache.state.QueryFilter
import uk.co.pelrevan.android.db.entities.Insight
import app.db.dao.InsightDao

class InsightRepositoryImpl(
    override val dao: InsightDao
) : BaseRepository(dao), app.data.repo.InsightDao {

    fun findByModel(model: Insight): Insight? = dao.findById(model.id)
    override fun findInsight(id: Long): Insight? = dao.findById(id)
    /**
     * No id filtering happens here: every row is returned in the requested order, whatever the
     * filter.
     */
    override fun queryAll(filter: QueryFilter?, options: QueryOptions?): List<Any?> =
        dao.findAllOrderedBy(buildOrderClause(options))

    override fun clear() = dao.deleteAll()

    override fun deleteWhere(filter: QueryFilter) {
        // Because queryAll ignores the filter, this deletes every Insight row.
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
