/*
 * Serves student praise summaries from the Room DAO through the shared repository interface and
 * StudentPraiseSummaryDao. queryAll asks getAll for rows in the order built from the options and
 * keeps the ids an IdFilter lists, returning a typed list. Lookups by id, including upsert and
 * replace, go through getPraiseSummary and write nothing.
 */
package app.data.repo

import app.model2.QueryOptions
import app.cache.state.IdFilter
import app.cache.state.QueryFilter
import uk.co.pelrevan.android.db.entities.StudentPraiseSummary

class StudentPraiseSummaryRepository(
    private val roomDao: app.db.dao.StudentPraiseSummaryDao
) : BaseRepository(roomDao), StudentPraiseSummaryDao {

    override val dao: app.db.dao.StudentPraiseSummaryDao get() = roomDao

    override fun findPraiseSummary(id: Long): StudentPraiseSummary? =
        dao.getPraiseSummary(id)

    override fun queryAll(filter: QueryFilter?, options: QueryOptions?): List<StudentPraiseSummary> {
        val idFilter = filter as? IdFilter
        val ids = idFilter?.ids
        // With an IdFilter of ids {2, 5}, only summaries 2 and 5 survive, in the DAO's order.
        // Listed ids that are not stored are simply absent from the result.
        return dao.getAll(buildOrderClause(options)).filter { entity ->
            val summary = entity as StudentPraiseSummary
            ids == null || summary.id in ids
        }
    }

    override fun clear() {
        dao.deleteAll()
    }

    override fun deleteWhere(filter: QueryFilter) {
        val matches = queryAll(filter)
        for (summary in matches as List<StudentPraiseSummary>) {
            dao.delete(summary)
        }
    }

    override fun upsert(entity: Any?): Any? =
        getByModel(entity as StudentPraiseSummary)

    override fun replace(id: Any?): Any? =
        findPraiseSummary((id as Number).toLong())

    fun getByModel(model: StudentPraiseSummary): StudentPraiseSummary? {
        return dao.getPraiseSummary(model.id)
    }
}
