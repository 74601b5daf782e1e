/*
 * Serves SchoolSearchStudent rows, building its read query as raw SQL rather than through a named
 * DAO query. queryAll places the clause from buildOrderClause after ORDER BY, runs it with
 * dao.query, and filters the rows by IdFilter ids. deleteWhere reuses that query, and the lookups
 * use dao.findById.
 */
package app.data.repo

import androidx.sqlite.db.SimpleSQLiteQuery as RawQuery
import app.model2.QueryOptions
import app.cache.state.IdFilter
import app.cache.state.QueryFilter
import uk.co.pelrevan.android.db.entities.SchoolSearchStudent
import app.db.dao.SchoolSearchStudentDao

class StudentSearchRepositoryImpl(
    override val dao: SchoolSearchStudentDao
) : BaseRepository(dao), SettingsDao {

    fun findById(id: Long): SchoolSearchStudent? = dao.findById(id)
    fun findByModel(model: SchoolSearchStudent): SchoolSearchStudent? =
        dao.findById(model.id)

    override fun queryAll(filter: QueryFilter?, options: QueryOptions?): List<Any?> {
        val ids = (filter as? IdFilter)?.ids
        // With null options this becomes "SELECT * FROM school_search_students ORDER BY _id DESC";
        // options naming column x ascending give "... ORDER BY x ASC". The column text is inserted
        // as it is.
        val sql = "SELECT * FROM school_search_students ORDER BY ${buildOrderClause(options)}"
        val out = ArrayList<Any?>()
        val list = dao.query(RawQuery(sql))
        for (entity in list) {
            if (ids == null || ids.contains(entity.id)) {
                out.add(entity)
            }
        }
        return out
    }

    override fun clear() = dao.deleteAll()

    override fun deleteWhere(filter: QueryFilter) {
        for (entity in queryAll(filter) as List<SchoolSearchStudent>) {
            dao.delete(entity)
        }
    }

    override fun upsert(model: Any?): Any? = findByModel(model as SchoolSearchStudent)
    override fun replace(model: Any?): Any? = findById((model as Number).toLong())
}
