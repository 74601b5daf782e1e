package app.data.repo

import androidx.sqlite.db.SimpleSQLiteQuery
import app.db.dao.DocumentDao
import app.model2.QueryOptions
import app.cache.state.IdFilter
import app.cache.state.QueryFilter
import p5.m1_2
import uk.co.pelrevan.android.db.entities.Document

internal class DocumentRepository(override val roomDao: DocumentDao) :
    BaseRepository<Document, Long>(roomDao), DocumentStore {
    override fun findByModel(model: Document): Document? {
        return roomDao.findById(model.id)
    }

    override fun queryAll(queryFilter: QueryFilter?,options: QueryOptions?): List<Document> {
        val ids = (queryFilter as? IdFilter)?.ids
        // The order clause is pasted into raw SQL, so it must be a valid ORDER BY expression for
        // the documents table.
        val sql = "SELECT * FROM documents ORDER BY ${options.buildOrderClause()}"
        val v = roomDao.findAllByQuery(SimpleSQLiteQuery(sql))
        return v
            .filter {
                // Id filtering happens after the full ordered read; a null set keeps every row.
                ids == null || ids.contains(it.id)
            }
    }

    override fun clear() {
        roomDao.deleteAll()
    }

    override fun deleteWhere(filter: QueryFilter) {
        // Deletes exactly what queryAll selects for the filter.
        val v = queryAll(filter)
        for (model in v) {
            roomDao.delete(
                 model
            )
        }
    }

    override fun count(): Long {
        return roomDao.countRows()
    }

    override fun getPager(): m1_2 {
        return roomDao.findAllLive()
    }
    override fun getPagerByKey(filter: String): m1_2 {
        // The filter string is passed straight to the name lookup.
        return roomDao.findLiveByName(filter)
    }

    override fun cleanUp() {
        roomDao.cleanUp()
    }

    override fun findById(id: Long): Document? {
        return roomDao.findById(id)
    }

}
