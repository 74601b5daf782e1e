/*
 * Repository for register options, keyed by a String name that is looked up through findByName.
 */
package app.data.repo

import app.db.dao.RegisterOptionDao
import app.cache.state.QueryFilter
import app.model2.QueryOptions
import uk.co.pelrevan.android.db.entities.RegisterOption

class RegisterOptionRoomRepo(
    roomDao: RegisterOptionDao,
) : BaseRepository(roomDao),
    app.data.repo.ReportDao {
    override val dao: RegisterOptionDao = roomDao

    fun findById(id: String): RegisterOption? = dao.findByName(id)
    /**
     * The model's key, not a numeric id, is the lookup value.
     */
    fun fetchByModel(model: RegisterOption): RegisterOption? = dao.findByName(model.key)

    override fun queryAll(
        filter: QueryFilter?, options: QueryOptions?
    ): List<RegisterOption> {
        // Neither the filter nor the options are applied, so every option is returned in the DAO's
        // own order.
        return dao.findAll()
    }

    override fun clear() = dao.deleteAll()

    override fun deleteWhere(filter: QueryFilter) {
        // Because queryAll ignores the filter, any filter passed here deletes all register
        // options.
        queryAll(filter).forEach { record ->
            dao.delete(record as RegisterOption)
        }
    }

    override fun upsert(model: Any?): Any? = fetchByModel(model as RegisterOption)

    override fun replace(model: Any?): Any? = findById(model as String)
}
