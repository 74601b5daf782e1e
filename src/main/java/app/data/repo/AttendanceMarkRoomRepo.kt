/*
 * Wraps a Room DAO for attendance marks behind the repository contract inherited from
 * BaseRepository. Reads load every row through a raw SELECT ordered by a clause built from the
 * query options, then narrow by id in memory. Deletes and lookups reuse those reads.
 */
package app.data.repo

import androidx.sqlite.db.SimpleSQLiteQuery
import app.db.dao.AttendanceMarkDao
import app.cache.state.IdFilter
import app.cache.state.QueryFilter
import app.model2.QueryOptions
import uk.co.pelrevan.android.db.entities.AttendanceMark

class AttendanceMarkRoomRepo(
    roomDao: AttendanceMarkDao,
) : BaseRepository(roomDao), app.data.repo.SearchDao {
    override val dao: AttendanceMarkDao = roomDao

    fun findById(id: Long): AttendanceMark? = dao.findById(id)
    fun fetchByModel(model: AttendanceMark): AttendanceMark? = dao.findById(model.id)

    override fun queryAll(
        filter: QueryFilter?, options: QueryOptions?
    ): List<AttendanceMark> {
        // Only an IdFilter restricts ids. Any other filter, or null, leaves idsFilter null so
        // every row passes, while an IdFilter with an empty set keeps none.
        val idsFilter = (filter as? IdFilter)?.ids
        val sql = "SELECT * FROM attendance_marks ORDER BY " + buildOrderClause(options)
        return dao.findAllByQuery(SimpleSQLiteQuery(sql))
            .filter { record ->
                if (idsFilter != null && record.id !in idsFilter) return@filter false
                true
            }
    }

    override fun clear() = dao.deleteAll()

    override fun deleteWhere(filter: QueryFilter) {
        queryAll(filter).forEach { record ->
            dao.delete(record as AttendanceMark)
        }
    }

    /**
     * Returns the stored mark whose id matches the model, or null; no write happens here.
     */
    override fun upsert(model: Any?): Any? = fetchByModel(model as AttendanceMark)

    override fun replace(model: Any?): Any? = findById((model as Number).toLong())
}
