/*
 * Repository for premium packages. queryAll reads every package in the order built from the
 * options and keeps only the ids named by an IdFilter. Deletion, upsert and replace reuse these
 * reads and findById.
 */
package app.data.repo

import app.db.dao.PremiumPackageDao
import app.cache.state.IdFilter
import app.cache.state.QueryFilter
import app.model2.QueryOptions
import uk.co.pelrevan.android.db.entities.PremiumPackage

class PremiumPackageRoomRepo(
    roomDao: PremiumPackageDao,
) : BaseRepository(roomDao), PlainDao {
    override val dao: PremiumPackageDao = roomDao

    fun findById(id: Long): PremiumPackage? = dao.findById(id)
    fun fetchByModel(model: PremiumPackage): PremiumPackage? = dao.findById(model.id)

    override fun queryAll(
        filter: QueryFilter?, options: QueryOptions?
    ): List<PremiumPackage> {
        val idsFilter = (filter as? IdFilter)?.ids
        return dao.findAllOrderedBy(buildOrderClause(options)).filter { record ->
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

    /**
     * Returns the stored package matching the model's id, or null, without writing.
     */
    override fun upsert(model: Any?): Any? = fetchByModel(model as PremiumPackage)

    override fun replace(model: Any?): Any? = findById((model as Number).toLong())
}
