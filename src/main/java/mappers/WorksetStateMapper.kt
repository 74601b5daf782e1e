package mappers

import app.allevik.ToDoItemBuilder
import uk.co.pelrevan.android.db.entities.ToDoItem
import uk.co.pelrevan.android.models.RepeatType
import java.text.DateFormat
import java.util.Calendar

/**
 * Maps a to-do editor's fields to what its view shows: a one-off item shows its due date and
 * time, a repeating one its start date, time and end date; the repeat type shows as its title.
 */
object WorksetStateMapper {

    fun map(state: ToDoItemBuilder, linkedTask: ToDoItem?, isEdit: Boolean, isRefreshing: Boolean): TodoItemViewState {
        val repeating = state.repeatType != null && state.repeatType != RepeatType.Never
        return TodoItemViewState(
            date(state.dueOn),
            time(state.dueTime),
            date(state.repeatStartDate),
            time(state.repeatTime),
            date(state.repeatStopDate),
            state.repeatType?.titleRes,
            (state.classTask ?: linkedTask)?.title,
            state.title,
            !repeating,
            repeating,
            isEdit,
            isEdit,
            isRefreshing
        )
    }

    private fun date(calendar: Calendar?): String? =
        calendar?.let { DateFormat.getDateInstance(DateFormat.MEDIUM).format(it.time) }

    private fun time(calendar: Calendar?): String? =
        calendar?.let { DateFormat.getTimeInstance(DateFormat.SHORT).format(it.time) }
}

/**
 * A to-do editor's fields as its view shows them, under the names the view reads: title and notes
 * are the one-off item's due date and time (textFieldsVisible), dueDate, startDate and reminder the
 * repeating item's start date, time and end date (dateFieldsVisible), errorMessage the repeat
 * type's title, location the linked task's title, description the item's title.
 */
class TodoItemViewState(
    private val dueDate: String?,
    private val dueTime: String?,
    private val repeatStartDate: String?,
    private val repeatTime: String?,
    private val repeatEndDate: String?,
    private val repeatTypeTitle: Int?,
    private val taskTitle: String?,
    private val title: String?,
    private val dueFieldsVisible: Boolean,
    private val repeatFieldsVisible: Boolean,
    private val taskLinkVisible: Boolean,
    private val deleteVisible: Boolean,
    private val progressVisible: Boolean
) {
    fun title() = dueDate
    fun notes() = dueTime
    fun dueDate() = repeatStartDate
    fun startDate() = repeatTime
    fun reminder() = repeatEndDate
    fun errorMessage() = repeatTypeTitle
    fun location() = taskTitle
    fun description() = title
    fun textFieldsVisible() = dueFieldsVisible
    fun dateFieldsVisible() = repeatFieldsVisible
    fun locationVisible() = taskLinkVisible
    fun deleteVisible() = deleteVisible
    fun progressVisible() = progressVisible
}
