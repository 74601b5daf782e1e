/*
 * Lists submission methods sorted by the DAO and narrowed in memory by an optional id set. It
 * deletes whatever that listing returns for a filter, one row at a time.
 */
package app.data.repo

import app.db.dao.SubmissionMethodDao2
import app.cache.state.IdFilter
import app.cache.state.QueryFilter
import app.model2.QueryOptions
import uk.co.pelrevan.android.db.entities.SubmissionMethod

class SubmissionMethodRepository(roomDao: SubmissionMethodDao2): BaseRepository(roomDao),
    ListingDao {
    override val dao = roomDao
    fun getById(id: Long): SubmissionMethod? {
        return dao.findById(id)
    }

    override fun upsert(model: Any?): Any? {
        return dao.findById((model as SubmissionMethod).id)
    }

    override fun queryAll(filter: QueryFilter?, options: QueryOptions?): List<SubmissionMethod> {
        val ids = (filter as? IdFilter)?.ids
        return dao.findAllSorted(buildOrderClause(options))
            .filter { ids == null || it.id in ids }
    }

    override fun clear() {
        dao.deleteAll()
    }

    override fun deleteWhere(filter: QueryFilter) {
        queryAll(filter).forEach { dao.delete(it) }
    }

    /**
     * replace treats its model as a numeric id, widens it to Long and returns getById's result for
     * that id.
     */
    override fun replace(model: Any?): Any? = getById((model as Number).toLong())
}
