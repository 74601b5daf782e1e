/*
 * Serves lesson occurrences from the Room DAO through the shared repository interface and
 * CatalogDao. Rows come back sorted by the clause built from the options and are narrowed in
 * memory by an IdFilter. upsert and replace both only return the stored occurrence with the same
 * id.
 */
package app.data.repo

import app.model2.QueryOptions
import app.cache.state.IdFilter
import app.cache.state.QueryFilter
import uk.co.pelrevan.android.db.entities.LessonOccurrence

class LessonOccurrenceRepository(
    private val roomDao: app.db.dao.LessonOccurrenceDao
) : BaseRepository(roomDao), CatalogDao {

    override val dao: app.db.dao.LessonOccurrenceDao get() = roomDao

    override fun queryAll(filter: QueryFilter?, options: QueryOptions?): List<*> {
        val idFilter = filter as? IdFilter
        val ids = idFilter?.ids
        return dao.findAllOrderedBy(buildOrderClause(options)).filter { entity ->
            val occurrence = entity as LessonOccurrence
            ids == null || occurrence.id in ids
        }
    }

    override fun clear() {
        dao.deleteAll()
    }

    override fun deleteWhere(filter: QueryFilter) {
        // With a filter that is not an IdFilter, queryAll keeps every row, so this loop deletes
        // the whole table one row at a time.
        val matches = queryAll(filter)
        for (occurrence in matches as List<LessonOccurrence>) {
            dao.delete(occurrence)
        }
    }

    override fun upsert(entity: Any?): Any? =
        getByModel(entity as LessonOccurrence)

    override fun replace(id: Any?): Any? =
        getById((id as Number).toLong())

    fun getById(id: Long): LessonOccurrence? {
        return dao.findById(id)
    }

    fun getByModel(model: LessonOccurrence): LessonOccurrence? {
        return dao.findById(model.id)
    }
}
