package app.ui.listeners

import android.view.View
import app.ui.listeners2.BaseClickListener
import res.StringRes
import uk.co.pelrevan.android.db.entities.ToDoItem
import uk.co.pelrevan.android.ui.adapters.models.BottomSheetTodoItemAdapterModel
import uk.co.pelrevan.android.ui.fragments.TodoItemsAdapterModelBottomSheetFragmentLegacy
import fendaza.ReminderViewModel

internal class TodoSelectClickListener(private val fragment: ReminderViewModel) : BaseClickListener(), View.OnClickListener {
    override fun onClick(v: View) {
        val activity = fragment.schoolView
        val editView = fragment.reasonsRepository
        val contentView = editView?.rootView
        if (activity != null && contentView != null) {
            val items: ArrayList<ToDoItem>? = fragment.eventsRepository.taskList
            // Null and empty lists both fail this test and reach the noTasksMessage badge.
            if (items?.isNullOrEmpty() == false) {
                val adapterModels = arrayListOf<BottomSheetTodoItemAdapterModel>()

                items.forEach { todo ->
                    val adapterModel = BottomSheetTodoItemAdapterModel(todo)
                    adapterModel.setChecked(
                        todo.id == fragment.eventsRepository.toDoItem?.id)
                    adapterModels.add(adapterModel)
                }
                TodoItemsAdapterModelBottomSheetFragmentLegacy.newInstance(
                    activity.context.resources.getString(StringRes.selectTaskTitle),
                    adapterModels,
                    null
                ).show(
                    activity.supportFragmentManager,
                    "ALERT_SELECT_TASK"
                )

                fragment.reasonsRepository?.rootView?.requestFocus()
                fragment.hideKeyboard()
            } else {
                activity.updateBadge(StringRes.noTasksMessage, -1)
            }
        }
    }
}
