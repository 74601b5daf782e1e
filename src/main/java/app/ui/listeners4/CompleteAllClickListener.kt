package app.ui.listeners4

import android.os.Parcelable
import android.view.View
import adapter2.FilterableAdapter
import app.analytics.events.ToggleAnalyticsEvent
import app.screen.WorksetSubmissionView
import app.todo.TodoCompletionTask
import app.ui.listeners2.BaseClickListener
import app.workset.models.ToDoListItemModel
import uk.co.pelrevan.android.models.UserType

class CompleteAllClickListener(private val fragment: WorksetSubmissionView
) : BaseClickListener(), View.OnClickListener {

    override fun onClick(v: View) {
        val activity = fragment.schoolView
        if (activity != null) {
            // If there is no list or no FilterableAdapter, the click returns early, before any
            // item is touched.
            val recyclerView = fragment.reasonsRepository?.recyclerView ?: return
            val adapter = recyclerView.adapter as? FilterableAdapter ?: return
            for (i in 0 until adapter.getItemCount()) {
                val item = adapter.getItem(i) as? Parcelable
                if (item is ToDoListItemModel && item.model != null) {
                    item.model?.let {
                        it.isCompleted = true
                    }
                    // Items are marked completed even when currentUser is null, and only the task
                    // is skipped. A parent, whose type is matched case-insensitively against
                    // UserType.PARENT.code, passes dataAccessId; any other user type passes 0L.
                    activity.currentUser?.let { user ->
                        TodoCompletionTask(
                                activity.background,
                                user,
                                item.model,
                                if (user.type.equals(UserType.PARENT.code, ignoreCase = true)) fragment.eventsRepository.dataAccessId else 0L,
                                ToggleAnalyticsEvent.Source.TODO_LIST
                        ).run {
                            runOnExecutor()
                        }
                    }
                }
            }
            // The flags were changed in place on the item objects, so the adapter has to rebind
            // its rows.
            adapter.notifyDataSetChanged()
            fragment.eventsRepository.setItems(fragment.eventsRepository.getItems(), false)
        }
    }

}
