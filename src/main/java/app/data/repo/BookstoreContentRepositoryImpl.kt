/*
 * Handles BookstoreContent rows for the repository layer. queryAll reads them through
 * dao.getAllSorted in the order from buildOrderClause and filters them by IdFilter ids.
 * deleteWhere removes matches one at a time, and upsert and replace are id lookups that write
 * nothing.
 */
package app.data.repo

import app.model2.QueryOptions
import app.cache.state.IdFilter
import app.cache.state.QueryFilter
import uk.co.pelrevan.android.db.entities.BookstoreContent
import app.db.dao.BookstoreContentDao

class BookstoreContentRepositoryImpl(
    override val dao: BookstoreContentDao
) : BaseRepository(dao), CacheDao {

    fun findById(id: Long): BookstoreContent? = dao.findById(id)
    fun findByModel(model: BookstoreContent): BookstoreContent? =
        dao.findById(model.id)

    override fun queryAll(filter: QueryFilter?, options: QueryOptions?): List<Any?> {
        val ids = (filter as? IdFilter)?.ids
        val order = buildOrderClause(options)
        val out = ArrayList<Any?>()
        val list = dao.getAllSorted(order)
        for (entity in list) {
            if (ids == null || ids.contains(entity.id)) {
                out.add(entity)
            }
        }
        return out
    }

    override fun clear() = dao.deleteAll()

    override fun deleteWhere(filter: QueryFilter) {
        // Each row goes straight to dao.delete rather than BaseRepository.delete, so a listener
        // set through addListener is not told about these deletions.
        for (entity in queryAll(filter) as List<BookstoreContent>) {
            dao.delete(entity)
        }
    }

    override fun upsert(model: Any?): Any? = findByModel(model as BookstoreContent)
    override fun replace(model: Any?): Any? = findById((model as Number).toLong())
}
