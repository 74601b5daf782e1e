package app.model2

import uk.co.pelrevan.android.db.entities.ToDoItem

/**
 * Holds one to-do entry's fields. taskId and studentId are required, and every other field may be
 * null.
 */
class TodoItemSnapshot(
    val taskId: Long,
    val reserved: Boolean? = null,
    val classTaskId: Long? = 0,
    val title: String? = null,
    val dueOn: Long? = 0,
    val dueHour: Int? = -1,
    val dueMinute: Int? = -1,
    val custom: Boolean? = null,
    val recurring: Boolean? = null,
    val recurringStopOn: Long? = 0,
    val recurringIntervalType: String? = null,
    val studentId: Long,
    val createdByParentId: Long? = 0
) {
    companion object {
        /**
         * Zero in dueOn and recurringStopOn becomes null. classTaskId keeps
         * null, keeps any non-zero value and turns 0L into null, so a stored 0 never reaches the
         * snapshot. reserved is always null here, and so is createdByParentId, the occurrence date
         * UpdateTodoRequest sends as occurrence_on: the item is sent under its own id, not a series'.
         */
        fun fromTodoItem(todoItem: ToDoItem): TodoItemSnapshot {
            return TodoItemSnapshot(
                taskId = todoItem.id,
                reserved = null,
                classTaskId = if (todoItem.classTaskId == null || todoItem.classTaskId != 0L) todoItem.classTaskId else null,
                title = todoItem.title,
                dueOn = if (todoItem.dueOn != 0L) todoItem.dueOn else null,
                dueHour = todoItem.dueHour,
                dueMinute = todoItem.dueMinute,
                custom = todoItem.custom,
                recurring = todoItem.recurring,
                recurringStopOn = if (todoItem.recurringStopOn != 0L) todoItem.recurringStopOn else null,
                recurringIntervalType = todoItem.recurringIntervalType,
                studentId = todoItem.studentId,
                createdByParentId = null
            )
        }
    }
}
