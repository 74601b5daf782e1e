package app.data.repo

import app.db.dao.DiscussionCommentDao
import app.model2.QueryOptions
import app.cache.state.IdFilter
import app.cache.state.QueryFilter
import uk.co.pelrevan.android.db.entities.DiscussionComment

internal class DiscussionCommentRepository(override val roomDao: DiscussionCommentDao) :
    BaseRepository<DiscussionComment, Long>(roomDao),
    DiscussionCommentStore {

    override fun queryAll(queryFilter: QueryFilter?,options: QueryOptions?): List<DiscussionComment> {
        // Only an IdFilter restricts results; any other filter type, or null, returns every
        // comment.
        val filter = (queryFilter as? IdFilter)
        val ids = filter?.ids
        val v = roomDao.getAllOrdered(
            options.buildOrderClause()
        )
        // A null ids set means no restriction, while an empty set matches nothing.
        return v.mapNotNull { entity ->
            if (ids != null && entity.id !in ids) return@mapNotNull null
            entity
        }
    }

    override fun clear() {
        roomDao.deleteAll()
    }

    override fun deleteWhere(filter: QueryFilter) {
        // Rows are deleted one at a time, each through its own DAO call.
        val v = queryAll(filter)
        for (model in v) {
            roomDao.delete(model)
        }
    }

    override fun findByModel(model: DiscussionComment): DiscussionComment? {
        return roomDao.findById(model.id)
    }

    override fun findById(id: Long): DiscussionComment? {
        return roomDao.findById(id)
    }

}
