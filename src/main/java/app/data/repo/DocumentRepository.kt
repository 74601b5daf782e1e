/*
 * Reads, counts, pages and deletes stored documents. queryAll builds raw SQL from the options'
 * order clause, runs it through the DAO, then applies an optional IdFilter in memory. deleteWhere
 * deletes each row queryAll returns. The paging sources and closing are handed straight to the
 * DAO.
 */
package app.data.repo

import androidx.sqlite.db.SimpleSQLiteQuery
import app.db.dao.DocumentDao
import app.model2.QueryOptions
import app.cache.state.IdFilter
import app.cache.state.QueryFilter
import androidx.paging.PagingSource
import uk.co.pelrevan.android.db.entities.Document

internal class DocumentRepository(override val dao: DocumentDao) :
    BaseRepository(dao), app.data.repo.DocumentDao {
    fun findByModel(model: Document): Document? {
        return dao.findById(model.id)
    }

    override fun queryAll(queryFilter: QueryFilter?,options: QueryOptions?): List<Document> {
        val ids = (queryFilter as? IdFilter)?.ids
        // The clause from buildOrderClause is placed after ORDER BY as it is, so it must be a
        // valid SQL ordering expression.
        val sql = "SELECT * FROM documents ORDER BY ${buildOrderClause(options)}"
        val documents = dao.findAllByQuery(SimpleSQLiteQuery(sql))
        return documents
            .filter {
                // With a null id set every document passes. Filtering happens only after the whole
                // table has been loaded.
                ids == null || ids.contains(it.id)
            }
    }

    override fun clear() {
        dao.deleteAll()
    }

    override fun deleteWhere(filter: QueryFilter) {
        val matches = queryAll(filter)
        for (model in matches) {
            dao.delete(
                 model
            )
        }
    }

    override fun count(): Long {
        return dao.count()
    }

    override fun getPager(): PagingSource<*, *> {
        return dao.findAllLive()
    }
    override fun getPagerByKey(filter: String): PagingSource<*, *> {
        return dao.findLiveByName(filter)
    }

    override fun close() {
        dao.close()
    }

    fun findById(id: Long): Document? {
        return dao.findById(id)
    }

    override fun upsert(model: Any?): Any? = findByModel(model as Document)

    override fun replace(model: Any?): Any? = findById((model as Number).toLong())

    override fun findDocument(id: Long): Document? = findById(id)
}
