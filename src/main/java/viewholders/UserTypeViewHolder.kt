package viewholders

import adapter.ItemFactory
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.TextView
import app.format.DateFormats
import app.ui.listener.ChoiceMode
import app.workset.models.ToDoListItemModel
import ui.viewholders2.ItemViewHolder
import uk.co.pelrevan.android.R
import uk.co.pelrevan.android.models.UserType

/**
 * Row of a to-do list: the item's title, its subject and teacher, its due date and its completion
 * box. A tap on the row goes to the action that the first item factory makes for the row, a change
 * of the box to the second one's. Only a student ticks items off; others see the box as it is.
 */
class UserTypeViewHolder(
    itemView: View,
    private val userType: UserType?,
    private val clickFactory: ItemFactory?,
    private val checkFactory: ItemFactory?
) : ItemViewHolder(itemView) {

    private val title: TextView? = itemView.findViewById(R.id.todo_row_title)
    private val details: TextView? = itemView.findViewById(R.id.todo_row_details)
    private val due: TextView? = itemView.findViewById(R.id.todo_row_due)
    private val completed: CheckBox? = itemView.findViewById(R.id.todo_row_completed)

    override fun bind(item: Any?, position: Int, choiceMode: ChoiceMode?) {
        val row = item as ToDoListItemModel
        val todo = row.model
        title?.text = todo?.visibleTitle
        details?.text = listOfNotNull(todo?.subject, todo?.teacherName?.takeIf { it.isNotEmpty() })
            .joinToString(" · ")
        due?.text = if (todo == null || todo.dueOn == 0L) "" else DateFormats.formatDateWithSuffix(todo.dueOn)
        // The old listener goes first, so setting the box for this row reports nothing.
        completed?.setOnCheckedChangeListener(null)
        completed?.isChecked = todo?.isCompleted == true
        completed?.isEnabled = userType == UserType.STUDENT
        completed?.setOnCheckedChangeListener(checkFactory?.create(row) as? CompoundButton.OnCheckedChangeListener)
        // A fresh action on every tap, so a recycled row acts on its current item.
        itemView.setOnClickListener { view -> (clickFactory?.create(row) as? View.OnClickListener)?.onClick(view) }
        choiceMode?.onItemClick(itemView, position)
    }
}
