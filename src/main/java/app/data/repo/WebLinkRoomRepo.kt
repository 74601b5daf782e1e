/*
 * Repository for web links that also implements the web link lookup interface. queryAll passes the
 * ordering clause to the DAO's findByQuery and filters by IdFilter in memory. deleteWhere removes,
 * row by row, what that query returns.
 */
package app.data.repo

import app.db.dao.WebLinkDao
import app.cache.state.IdFilter
import app.cache.state.QueryFilter
import app.model2.QueryOptions
import uk.co.pelrevan.android.db.entities.WebLink

class WebLinkRoomRepo(
    roomDao: WebLinkDao,
) : BaseRepository(roomDao), app.data.repo.WebLinkDao {
    override val dao: WebLinkDao = roomDao

    fun findById(id: Long): WebLink? = dao.findById(id)
    fun fetchByModel(model: WebLink): WebLink? = dao.findById(model.id)

    override fun queryAll(
        filter: QueryFilter?, options: QueryOptions?
    ): List<WebLink> {
        val idsFilter = (filter as? IdFilter)?.ids
        return dao.findByQuery(buildOrderClause(options))
            .filter { record ->
                if (idsFilter != null && record.id !in idsFilter) return@filter false
                true
            }
    }

    override fun clear() = dao.deleteAll()

    override fun deleteWhere(filter: QueryFilter) {
        // Issues one DAO delete per link; when the filter is not an IdFilter, every link is
        // deleted.
        queryAll(filter).forEach { record ->
            dao.delete(record)
        }
    }

    override fun upsert(model: Any?): Any? = fetchByModel(model as WebLink)

    override fun replace(model: Any?): Any? = findById((model as Number).toLong())

    /**
     * Delegates to findById, so the interface and the repository share one lookup path.
     */
    override fun findWebLink(id: Long): WebLink? = findById(id)
}
