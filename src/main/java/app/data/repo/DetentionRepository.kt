/*
 * Lists detentions with a raw SQL query whose ORDER BY comes from the base class, then narrows
 * them by id in memory. deleteWhere deletes each row that queryAll returns for the filter, one DAO
 * call per row.
 */
package app.data.repo

import androidx.sqlite.db.SimpleSQLiteQuery
import app.db.dao.DetentionDao
import app.cache.state.IdFilter
import app.cache.state.QueryFilter
import app.model2.QueryOptions
import uk.co.pelrevan.android.db.entities.Detention

class DetentionRepository(roomDao: DetentionDao): BaseRepository(roomDao),
    DetentionLookupDao {
    override val dao = roomDao

    fun getById(id: Long): Detention? {
        return dao.findById(id)
    }

    override fun upsert(model: Any?): Any? {
        return dao.findById((model as Detention).id)
    }

    override fun queryAll(filter: QueryFilter?, options: QueryOptions?): List<Detention> {
        val ids = (filter as? IdFilter)?.ids
        // The order clause is spliced into the SQL text rather than bound, so it must already be a
        // valid ORDER BY expression.
        val query = SimpleSQLiteQuery("SELECT * FROM dordenex ORDER BY ${buildOrderClause(options)}")
        return dao.query(query)
            .filter { ids == null || it.id in ids }
    }

    override fun clear() {
        dao.deleteAll()
    }

    override fun deleteWhere(filter: QueryFilter) {
        queryAll(filter)
            .forEach { dao.delete(it) }
    }

    override fun replace(model: Any?): Any? = getById((model as Number).toLong())

    override fun findDetentionRecord(id: Long): Detention? = getById(id)
}
