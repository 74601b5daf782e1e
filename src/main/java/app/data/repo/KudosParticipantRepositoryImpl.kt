/*
 * Serves KudosParticipant rows and implements findParticipant for its own interface. queryAll
 * reads every row through dao.getAllSorted in the order from buildOrderClause, then keeps only
 * IdFilter ids. deleteWhere deletes that same set of rows one by one, and upsert and replace are
 * lookups by id.
 */
package app.data.repo

import app.model2.QueryOptions
import app.cache.state.IdFilter
import app.cache.state.QueryFilter
import uk.co.pelrevan.android.db.entities.KudosParticipant
import app.db.dao.KudosParticipantDao

class KudosParticipantRepositoryImpl(
    override val dao: KudosParticipantDao
) : BaseRepository(dao), app.data.repo.KudosParticipantDao {

    fun findByModel(model: KudosParticipant): KudosParticipant? =
        dao.findById(model.id)

    override fun findParticipant(id: Long): KudosParticipant? = dao.findById(id)

    override fun queryAll(filter: QueryFilter?, options: QueryOptions?): List<Any?> {
        val ids = (filter as? IdFilter)?.ids
        // With null options this is "_id DESC"; a QuerySpec listing column a ascending and then
        // column b descending gives "a ASC,b DESC".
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
        for (entity in queryAll(filter) as List<KudosParticipant>) {
            dao.delete(entity)
        }
    }

    override fun upsert(model: Any?): Any? = findByModel(model as KudosParticipant)
    override fun replace(model: Any?): Any? = findParticipant((model as Number).toLong())
}
