package app.data.repo

import app.db.dao.ToDoItemDao
import app.model2.QueryOptions
import app.cache.state.QueryFilter
import uk.co.pelrevan.android.db.entities.ToDoItem
import uk.co.pelrevan.android.models.ToDoItemCollectionFilter

internal class ToDoItemRepository(override val dao: ToDoItemDao) :
    BaseRepository(dao), app.data.repo.ToDoItemDao {
   fun findByModel(model: ToDoItem): ToDoItem? {
        return dao.findById(model.id)
    }

    override fun queryAll(queryFilter: QueryFilter?,options: QueryOptions?): List<ToDoItem> {
        val f = queryFilter as? ToDoItemCollectionFilter

        // A zero teacher, recurring parent or class task id means that criterion is skipped, so
        // items whose field is 0 cannot be singled out by it.
        val teacher = f?.teacherId ?: 0L
        // status and isOffline only matter when their Filterable flag is true. For example,
        // isCompletedFilterable = true with isCompleted = false keeps only unfinished items.
        val status = f?.isCompleted ?: false
        val isCompletedFilterable = f?.isCompletedFilterable ?: false
        val submissionType = f?.submissionType
        val isOffline = f?.isOffline ?: false
        val isOfflineFilterable = f?.isOfflineFilterable ?: false
        // A null isCustom or submissionType skips that check; a set value must match exactly.
        val isCustom = f?.isCustom
        val recurringParent = f?.recurringParentTaskId ?: 0L
        val classTaskId = f?.classTaskId ?: 0L

        // An item is kept only if every check passes. With no filter, or a filter of another type,
        // all rows are returned in DAO order.
        return dao
            .findAllOrderedBy(
                buildOrderClause(options)
            )
            .asSequence()
            .filter { teacher == 0L || it.teacherId == teacher }
            .filter {
                !isCompletedFilterable ||
                        (it.isCompleted == status)
            }
            .filter {
                submissionType == null ||
                        (it.submissionType == submissionType)
            }
            .filter {
                !isOfflineFilterable ||
                        (it.isOffline == isOffline)
            }
            .filter {
                isCustom == null ||
                        (it.custom == isCustom)
            }
            .filter {
                recurringParent == 0L ||
                        (it.recurringParentTaskId == recurringParent)
            }
            .filter {
                classTaskId == 0L ||
                        (it.classTaskId == classTaskId)
            }
            .toList()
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

    fun findById(id: Long): ToDoItem? {
        return dao
            .findById(id)
    }

    override fun upsert(model: Any?): Any? = findByModel(model as ToDoItem)

    override fun replace(model: Any?): Any? = findById((model as Number).toLong())

    override fun findToDoItem(id: Long): ToDoItem? = findById(id)
}
