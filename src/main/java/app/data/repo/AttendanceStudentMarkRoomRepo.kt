/*
 * Repository over attendance student marks with Long ids. Reads fetch all rows through a raw query
 * sorted by the options' clause, then keep only those named by an IdFilter. deleteWhere removes
 * each matching row with one DAO call per row.
 */
package app.data.repo

import androidx.sqlite.db.SimpleSQLiteQuery
import app.db.dao.AttendanceStudentMarkDao
import app.cache.state.IdFilter
import app.cache.state.QueryFilter
import app.model2.QueryOptions
import uk.co.pelrevan.android.db.entities.AttendanceStudentMark

class AttendanceStudentMarkRoomRepo(
    roomDao: AttendanceStudentMarkDao,
) : BaseRepository(roomDao), ClearableDao {
    override val dao: AttendanceStudentMarkDao = roomDao

    fun findById(id: Long): AttendanceStudentMark? = dao.findById(id)
    fun fetchByModel(model: AttendanceStudentMark): AttendanceStudentMark? =
        dao.findById(model.id)

    override fun queryAll(
        filter: QueryFilter?, options: QueryOptions?
    ): List<AttendanceStudentMark> {
        val idsFilter = (filter as? IdFilter)?.ids
        // The clause from buildOrderClause is appended straight after ORDER BY, so it must be a
        // complete ordering expression or the query fails.
        val sql = "SELECT * FROM attendance_student_marks ORDER BY " + buildOrderClause(options)
        return dao.getAllByQuery(SimpleSQLiteQuery(sql))
            .filter { record ->
                if (idsFilter != null && record.id !in idsFilter) return@filter false
                true
            }
    }

    override fun clear() = dao.clear()

    override fun deleteWhere(filter: QueryFilter) {
        queryAll(filter).forEach { record ->
            dao.delete(record as AttendanceStudentMark)
        }
    }

    override fun upsert(model: Any?): Any? = fetchByModel(model as AttendanceStudentMark)

    /**
     * Accepts any Number id; for example, an Int 12 becomes 12L before the lookup. A null or
     * non-numeric argument makes the cast throw.
     */
    override fun replace(model: Any?): Any? = findById((model as Number).toLong())
}
