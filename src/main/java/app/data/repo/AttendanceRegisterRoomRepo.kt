/*
 * Exposes attendance registers, keyed by String ids, through the shared repository contract and
 * the register lookup interface. queryAll runs a raw SELECT ordered by the options and filters by
 * StringIdsFilter in memory. deleteWhere, upsert, replace and findRegister all route through these
 * reads or through getByKey.
 */
package app.data.repo

import androidx.sqlite.db.SimpleSQLiteQuery
import app.db.dao.AttendanceRegisterDao
import app.cache.state.QueryFilter
import app.cache.state.StringIdsFilter
import app.model2.QueryOptions
import uk.co.pelrevan.android.db.entities.AttendanceRegister

class AttendanceRegisterRoomRepo(
    roomDao: AttendanceRegisterDao,
) : BaseRepository(roomDao), app.data.repo.AttendanceRegisterDao {
    override val dao: AttendanceRegisterDao = roomDao

    fun findById(id: String): AttendanceRegister? =
        dao.getByKey(id)

    fun fetchByModel(model: AttendanceRegister): AttendanceRegister? =
        dao.getByKey(model.id)

    override fun queryAll(
        filter: QueryFilter?, options: QueryOptions?
    ): List<AttendanceRegister> {
        // Only a StringIdsFilter narrows results; for example, ids {"a", "c"} keeps just those two
        // registers, in query order.
        val idsFilter = (filter as? StringIdsFilter)?.ids
        val sql = "SELECT * FROM attendance_registers ORDER BY " + buildOrderClause(options)
        return dao.getAll(SimpleSQLiteQuery(sql))
            .filter { record ->
                if (idsFilter != null && record.id !in idsFilter) return@filter false
                true
            }
    }

    override fun clear() = dao.clearAll()

    override fun deleteWhere(filter: QueryFilter) {
        queryAll(filter).forEach { record ->
            dao.delete(record as AttendanceRegister)
        }
    }

    override fun upsert(model: Any?): Any? = fetchByModel(model as AttendanceRegister)

    /**
     * The argument must be the String key itself; any other type makes the cast throw.
     */
    override fun replace(model: Any?): Any? = findById(model as String)

    override fun findRegister(id: String): AttendanceRegister? = findById(id)
}
