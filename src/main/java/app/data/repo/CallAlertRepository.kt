/*
 * Serves call alerts from the Room DAO through the shared repository interface. queryAll loads
 * every row in the requested order and keeps only the ids an IdFilter lists. deleteWhere reuses
 * queryAll and deletes the matches one at a time. upsert and replace only read, returning the
 * stored alert with the same id or null.
 */
package app.data.repo

import app.model2.QueryOptions
import app.cache.state.IdFilter
import app.cache.state.QueryFilter
import androidx.sqlite.db.SimpleSQLiteQuery as RawQuery
import uk.co.pelrevan.android.db.entities.CallAlert

class CallAlertRepository(
    private val roomDao: app.db.dao.CallAlertDao
) : BaseRepository(roomDao), CallAlertDao {

    override val dao: app.db.dao.CallAlertDao get() = roomDao

    override fun findCallAlert(id: Long): CallAlert? =
        dao.findById(id)

    override fun queryAll(filter: QueryFilter?, options: QueryOptions?): List<*> {
        val idFilter = filter as? IdFilter
        val ids = idFilter?.ids
        val sql = "SELECT * FROM call_alerts ORDER BY " + buildOrderClause(options)
        return dao.findAllByQuery(RawQuery(sql)).filter { entity ->
            val alert = entity as CallAlert
            // A filter that is not an IdFilter, or no filter, leaves ids null and keeps every row;
            // an empty id set keeps none.
            ids == null || alert.id in ids
        }
    }

    override fun clear() {
        dao.deleteAll()
    }

    override fun deleteWhere(filter: QueryFilter) {
        val matches = queryAll(filter)
        for (alert in matches as List<CallAlert>) {
            dao.delete(alert)
        }
    }

    override fun upsert(entity: Any?): Any? =
        getByModel(entity as CallAlert)

    override fun replace(id: Any?): Any? =
        findCallAlert((id as Number).toLong())

    fun getByModel(model: CallAlert): CallAlert? {
        return dao.findById(model.id)
    }
}
