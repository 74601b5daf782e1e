package app.data.repo

import app.model2.QueryOptions
import app.model2.QuerySpec
import app.db.dao.EntityDao
import app.cache.state.QueryFilter

/**
 * Every write goes to dao, the subclass's override, and then notifies the one registered listener.
 * The constructor's roomDao is not used by the code here.
 */
abstract class BaseRepository(private val roomDao: EntityDao<*>) : BaseDao {
    private var callback: BaseDao.Listener? = null

    abstract val dao: EntityDao<*>

    // The DAOs take their own entity type; models reach this class as Any.
    @Suppress("UNCHECKED_CAST")
    private val writer get() = dao as EntityDao<Any>

    // Without explicit ordering, rows come newest first by _id.
    protected fun buildOrderClause(options: QueryOptions?): String {
        val builder = StringBuilder()
        // For a QuerySpec, each column gets its own direction and columns are joined with commas,
        // e.g. name ascending then id descending gives "name ASC,id DESC".
        if (options is QuerySpec) {
            for (index in 0 until options.size()) {
                if (index > 0) builder.append(',')
                builder.append(options.getColumn(index))
                builder.append(' ')
                builder.append(if (options.isAsc(index)) "ASC" else "DESC")
            }
            // A QuerySpec with no columns falls back to the same default as null options.
            if (builder.isEmpty()) {
                builder.append("_id").append(' ').append("DESC")
            }
        } else if (options != null) {
            // A plain QueryOptions sorts by a single column.
            builder.append(options.column).append(' ')
                .append(if (options.isAsc) "ASC" else "DESC")
        } else {
            builder.append("_id").append(' ').append("DESC")
        }
        return builder.toString()
    }

    /**
     * queryAll with the default order, for callers that give only a filter.
     */
    fun queryAll(filter: QueryFilter?): List<*> = queryAll(filter, null)

    override fun update(model: Any) {
        writer.update(model)
        callback?.onUpdated(model)
    }

    /**
     * Passing null options means the default "_id DESC" order.
     */
    override fun getAll(): List<Any?> = queryAll(null)

    open fun getCurrent(): Any? = null

    override fun delete(model: Any) {
        writer.delete(model)
        callback?.onDeleted(model)
    }

    override fun insert(model: Any): Long {
        val id = writer.insert(model)
        callback?.onInserted(model)
        return id
    }

    // Drops the current entry, if there is one, before inserting the new model.
    override fun save(model: Any) {
        val existing = getCurrent()
        if (existing != null) {
            delete(existing)
        }
        insert(model)
    }

    /**
     * Only one listener is kept; a second call replaces the first.
     */
    override fun addListener(listener: BaseDao.Listener) {
        callback = listener
    }
}
