package app.ui.listeners4

import android.os.Bundle
import android.widget.CompoundButton
import app.analytics.events.ToggleAnalyticsEvent
import app.config.Strings
import app.navigation4.StringIds
import app.todo.TodoCompletionTask
import app.ui.listeners2.BaseClickListener
import com.priritec.workset.ui.fragments.WorksetDetailsFragmentComponent
import com.priritec.workset.ui.fragments.requests.WorksetFragmentCompleteToDoRequest
import uk.co.pelrevan.android.db.entities.ToDoItem
import uk.co.pelrevan.android.models.Result
import uk.co.pelrevan.android.models.UserType

class ToDoCheckedChangeListener(private val fragment: WorksetDetailsFragmentComponent) :
    BaseClickListener(), CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        val host = this.fragment.getSchoolView()
        if (host !== null) {
            val user = host.currentUser
            if (user !== null) {
                buttonView.setText(if (isChecked) Strings.completed else StringIds.markComplete)
                val worksetItem = this.fragment.getEventsRepository().worksetItem
                if (worksetItem !== null) {
                    if (worksetItem.isCompleted != isChecked) {
                        worksetItem.isCompleted = isChecked
                    }
                    if (isChecked) {
                        val prefs = host.background.preferences
                        // Only checking increments the counter, e.g. a stored 4 becomes 5;
                        // unchecking never decrements it, and a missing key starts from 0.
                        val checkedCount = prefs.getInt("app.smhw.todoItemsCheckedCount", 0) + 1
                        prefs.edit {
                            putInt("app.smhw.todoItemsCheckedCount", checkedCount)
                        }
                    }
                    // toTodo runs after isCompleted is updated, so the to-do item carries the new
                    // state.
                    val toDoItem = worksetItem.toTodo()
                    TodoCompletionTask(
                        host.background, user, toDoItem,
                        if (user.type.equals(UserType.PARENT.code, true)) this.fragment.getEventsRepository().dataAccessId else 0L,
                        ToggleAnalyticsEvent.Source.TASK_DETAILS
                    ).runOnExecutor()
                    val request = WorksetFragmentCompleteToDoRequest()
                    val taskResult = Result("ASYNC/simple/ok")
                    val bundle = Bundle()
                    bundle.putParcelable(ToDoItem::class.java.name, toDoItem)
                    taskResult.data = bundle
                    // The host is notified as soon as runOnExecutor returns, with the to-do item
                    // stored in the result bundle under its class name.
                    host.onActionComplete(request, taskResult)
                }
            }
        }
    }
}
