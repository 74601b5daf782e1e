/*
 * Repository for users that also serves the user lookup interface. Reads return all users sorted
 * by the options clause, narrowed in memory by an IdFilter. findUser, replace and upsert all end
 * in findById.
 */
package app.data.repo

import app.db.dao.UserDao
import app.cache.state.IdFilter
import app.cache.state.QueryFilter
import app.model2.QueryOptions
import uk.co.pelrevan.android.db.entities.User

class UserRoomRepo(
    roomDao: UserDao,
) : BaseRepository(roomDao), app.data.repo.UserDao {
    override val dao: UserDao = roomDao

    fun findById(id: Long): User? = dao.findById(id)
    fun fetchByModel(model: User): User? = dao.findById(model.id)

    override fun queryAll(
        filter: QueryFilter?, options: QueryOptions?
    ): List<User> {
        val idsFilter = (filter as? IdFilter)?.ids
        return dao.getAllSorted(buildOrderClause(options))
            .filter { record ->
                if (idsFilter != null && record.id !in idsFilter) return@filter false
                true
            }
    }

    override fun clear() = dao.deleteAll()

    override fun deleteWhere(filter: QueryFilter) {
        queryAll(filter).forEach { record ->
            dao.delete(record)
        }
    }

    override fun upsert(model: Any?): Any? = fetchByModel(model as User)

    /**
     * Converts any Number to Long before the lookup.
     */
    override fun replace(model: Any?): Any? = findById((model as Number).toLong())

    override fun findUser(id: Long): User? = findById(id)
}
