/*
 * Serves document files, filtered by the ids and folder of a FolderSelection. queryAll asks the
 * DAO for all rows in option order, then applies the id filter followed by the folder filter. Any
 * filter that is not a FolderSelection disables both.
 */
package app.data.repo

import app.db.dao.DocumentFileDao
import app.cache.state.QueryFilter
import app.model2.FolderSelection
import app.model2.QueryOptions
import uk.co.pelrevan.android.db.entities.DocumentFile

class DocumentFileRoomRepo(
    roomDao: DocumentFileDao,
) : BaseRepository(roomDao), app.data.repo.FilterDao {
    override val dao: DocumentFileDao = roomDao

    fun findById(id: Long): DocumentFile? = dao.findById(id)
    fun fetchByModel(model: DocumentFile): DocumentFile? = dao.findById(model.id)

    override fun queryAll(
        filter: QueryFilter?, options: QueryOptions?
    ): List<DocumentFile> {
        // Unlike the id filters in the other repositories, a null or an empty set here both mean
        // no restriction.
        val idsFilter = (filter as? FolderSelection)?.ids
        // 0 means no folder restriction
        val folderFilter = (filter as? FolderSelection)?.folder?.id ?: 0L
        return dao.findAllOrderedBy(buildOrderClause(options))
            .filter { record ->
                if (!idsFilter.isNullOrEmpty() && record.id !in idsFilter) return@filter false
                true
            }
            .filter { record ->
                if (folderFilter != 0L && record.parentId != folderFilter) return@filter false
                true
            }
    }

    override fun clear() = dao.deleteAll()

    override fun deleteWhere(filter: QueryFilter) {
        // Deletion relies on queryAll, so the same folder and id rules decide which files are
        // removed.
        queryAll(filter).forEach { record ->
            dao.delete(record)
        }
    }

    override fun upsert(model: Any?): Any? = fetchByModel(model as DocumentFile)

    override fun replace(model: Any?): Any? = findById((model as Number).toLong())
}
