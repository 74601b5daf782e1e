/*
 * Exposes BookstoreBook rows through BaseRepository, fetching them by id with
 * dao.findBookstoreBook. queryAll sorts every row with the clause from buildOrderClause and then
 * filters by IdFilter ids. deleteWhere reuses that query so it deletes the same rows a read would
 * return.
 */
package app.data.repo

import app.model2.QueryOptions
import app.cache.state.IdFilter
import app.cache.state.QueryFilter
import uk.co.pelrevan.android.db.entities.BookstoreBook
import app.db.dao.BookstoreBookDao

class BookstoreBookRepositoryImpl(
    override val dao: BookstoreBookDao
) : BaseRepository(dao), WriteDao {

    fun findById(id: Long): BookstoreBook? = dao.findBookstoreBook(id)
    fun findByModel(model: BookstoreBook): BookstoreBook? =
        dao.findBookstoreBook(model.id)

    override fun queryAll(filter: QueryFilter?, options: QueryOptions?): List<Any?> {
        val ids = (filter as? IdFilter)?.ids
        val order = buildOrderClause(options)
        val out = ArrayList<Any?>()
        val list = dao.getAllOrdered(order)
        for (entity in list) {
            // With an IdFilter of {3, 7} and rows arriving as ids 9, 7, 5, 3, the result is [7,
            // 3], keeping the database order rather than the filter's order.
            if (ids == null || ids.contains(entity.id)) {
                out.add(entity)
            }
        }
        return out
    }

    override fun clear() = dao.deleteAll()

    override fun deleteWhere(filter: QueryFilter) {
        for (entity in queryAll(filter) as List<BookstoreBook>) {
            dao.delete(entity)
        }
    }

    override fun upsert(model: Any?): Any? = findByModel(model as BookstoreBook)
    override fun replace(model: Any?): Any? = findById((model as Number).toLong())
}
