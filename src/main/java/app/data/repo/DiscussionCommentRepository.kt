/*
 * Reads and deletes stored discussion comments through the DAO, filtering the ordered rows in
 * memory by an optional IdFilter. deleteWhere deletes exactly the rows queryAll returns for the
 * same filter, one at a time.
 */
package app.data.repo

import app.db.dao.DiscussionCommentDao
import app.model2.QueryOptions
import app.cache.state.IdFilter
import app.cache.state.QueryFilter
import uk.co.pelrevan.android.db.entities.DiscussionComment

internal class DiscussionCommentRepository(override val dao: DiscussionCommentDao) :
    BaseRepository(dao),
    app.data.repo.DiscussionCommentDao {

    override fun queryAll(queryFilter: QueryFilter?,options: QueryOptions?): List<DiscussionComment> {
        val filter = (queryFilter as? IdFilter)
        val ids = filter?.ids
        val comments = dao.getAllOrdered(
            buildOrderClause(options)
        )
        // Rows stay in the DAO's order. With ids = {3, 7}, only comments 3 and 7 survive, in their
        // stored order.
        return comments.mapNotNull { entity ->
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
            dao.delete(model)
        }
    }

    fun findByModel(model: DiscussionComment): DiscussionComment? {
        return dao.findById(model.id)
    }

    fun findById(id: Long): DiscussionComment? {
        return dao.findById(id)
    }

    override fun upsert(model: Any?): Any? = findByModel(model as DiscussionComment)

    override fun replace(model: Any?): Any? = findById((model as Number).toLong())

    /**
     * Returns the stored comment with the same id, or null. Only the argument's id reaches the
     * DAO.
     */
    override fun storeComment(comment: DiscussionComment): DiscussionComment? = findByModel(comment)
}
