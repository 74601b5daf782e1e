/*
 * Reads and deletes stored attachments through the DAO, keeping only rows whose ids appear in an
 * optional IdFilter. deleteWhere deletes, one at a time, exactly what queryAll returns for the
 * same filter.
 */
package app.data.repo

import app.db.dao.AttachmentDao
import app.model2.QueryOptions
import app.cache.state.IdFilter
import app.cache.state.QueryFilter
import uk.co.pelrevan.android.db.entities.Attachment

internal class AttachmentRepository(override val dao: AttachmentDao) :
    BaseRepository(dao), app.data.repo.AttachmentDao {

    fun findByModel(model: Attachment): Attachment? {
        return dao.getAttachmentById(model.id)
    }

    override fun queryAll(queryFilter: QueryFilter?,options: QueryOptions?): List<Attachment> {
        // A null id set, or a filter that is not an IdFilter, means no id restriction. An empty
        // set keeps nothing.
        val ids = (queryFilter as? IdFilter)?.ids
        return dao
            .getAllOrderedBy(
                buildOrderClause(options)
            ).mapNotNull { entity ->
                if (ids != null && entity.id !in ids) return@mapNotNull null
                entity
            }
    }

    override fun clear() {
        dao.deleteAll()
    }

    override fun deleteWhere(filter: QueryFilter) {
        val matches = queryAll(filter)
        for (model in matches) {
            dao.delete(
                 model as Attachment
            )
        }
    }

    fun findById(id: Long): Attachment? {
        return dao.getAttachmentById(id)
    }

    /**
     * Casting a null or non-Attachment argument throws. Otherwise this returns the stored row with
     * the same id, or null.
     */
    override fun upsert(model: Any?): Any? = findByModel(model as Attachment)

    override fun replace(model: Any?): Any? = findById((model as Number).toLong())

    override fun findAttachment(id: Long): Attachment? = findById(id)
}
