/*
 * Reads and removes Book rows for the generic repository layer. queryAll fetches all rows sorted
 * by the clause from buildOrderClause, which is "_id DESC" when no options are given. It then
 * drops any row whose id is missing from an IdFilter.
 */
package app.data.repo

import app.model2.QueryOptions
import app.cache.state.IdFilter
import app.cache.state.QueryFilter
import uk.co.pelrevan.android.db.entities.Book
import app.db.dao.BookDao

class BookRepositoryImpl(
    override val dao: BookDao
) : BaseRepository(dao), BareDao {

    fun findById(id: Long): Book? = dao.findById(id)
    fun findByModel(model: Book): Book? = dao.findById(model.id)

    override fun queryAll(filter: QueryFilter?, options: QueryOptions?): List<Any?> {
        val ids = (filter as? IdFilter)?.ids
        val order = buildOrderClause(options)
        val out = ArrayList<Any?>()
        val list = dao.getAllOrdered(order)
        for (entity in list) {
            if (ids == null || ids.contains(entity.id)) {
                out.add(entity)
            }
        }
        return out
    }

    override fun clear() = dao.deleteAll()

    override fun deleteWhere(filter: QueryFilter) {
        for (entity in queryAll(filter) as List<Book>) {
            dao.delete(entity)
        }
    }

    override fun upsert(model: Any?): Any? = findByModel(model as Book)
    /**
     * The argument must be a Number id, such as a Long or an Int; any other type throws
     * ClassCastException.
     */
    override fun replace(model: Any?): Any? = findById((model as Number).toLong())
}
