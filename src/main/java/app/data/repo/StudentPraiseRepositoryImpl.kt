/*
 * Serves StudentPraise rows through BaseRepository and also implements the praise-specific
 * interface on top of StudentPraiseDao. The generic part reads rows in the order from
 * buildOrderClause, filters them by IdFilter ids, and deletes matches one by one. The extra
 * methods each take an id and pass it unchanged to one DAO count, delete or summary call. They
 * return that call's result.
 */
package app.data.repo

import app.model2.QueryOptions
import androidx.paging.DataSource
import app.cache.state.IdFilter
import app.cache.state.QueryFilter
import uk.co.pelrevan.android.db.entities.StudentPraise
import app.db.dao.StudentPraiseDao

class StudentPraiseRepositoryImpl(
    override val dao: StudentPraiseDao
) : BaseRepository(dao), app.data.repo.StudentPraiseDao {

    fun findByModel(model: StudentPraise): StudentPraise? = dao.findPraise(model.id)
    override fun findStudentPraise(id: Long): StudentPraise? = dao.findPraise(id)

    override fun queryAll(filter: QueryFilter?, options: QueryOptions?): List<Any?> {
        val ids = (filter as? IdFilter)?.ids
        val order = buildOrderClause(options)
        val out = ArrayList<Any?>()
        val list = dao.getAllOrdered(order)
        for (entity in list) {
            if (ids == null || ids.contains(entity.id)) {
                out.add(entity)
            }
        }
        return out
    }

    override fun clear() = dao.deleteAll()

    override fun deleteWhere(filter: QueryFilter) {
        for (entity in queryAll(filter) as List<StudentPraise>) {
            dao.delete(entity)
        }
    }

    override fun upsert(model: Any?): Any? = findByModel(model as StudentPraise)
    override fun replace(model: Any?): Any? = findStudentPraise((model as Number).toLong())

    /**
     * Each of these hands the id straight to one DAO call and returns its result. The deleting
     * calls skip BaseRepository's listener, just like clear and deleteWhere.
     */
    override fun clearPraise(id: Long) = dao.deleteByStaff(id)
    override fun getPraiseCount(id: Long): Int = dao.countByStudent(id)
    override fun hidePraise(id: Long) = dao.deleteByStudent(id)
    override fun getSummaryCount(id: Long): Int = dao.countByStaff(id)
    override fun getPraiseTotal(id: Long): Int = dao.countByBadge(id)

    override fun markPraiseRead(id: Long) = dao.deleteByBadge(id)
    /**
     * These return paging DataSource factories from the DAO, typed with star projections, so
     * callers must know the key and value types themselves.
     */
    override fun openPraiseCursor(id: Long): DataSource.Factory<*, *> = dao.summaryByStudent(id)
    override fun openPraisePager(id: Long): DataSource.Factory<*, *> = dao.summaryByStaff(id)
    override fun openPraiseHandle(id: Long): DataSource.Factory<*, *> = dao.summaryByBadge(id)
}
