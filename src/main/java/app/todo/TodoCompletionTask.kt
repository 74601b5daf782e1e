package app.todo

import app.analytics.events.ToggleAnalyticsEvent
import app.component.BackgroundContext
import uk.co.pelrevan.android.async.ToDoToggleTask
import uk.co.pelrevan.android.db.entities.ToDoItem
import uk.co.pelrevan.android.db.entities.User

/**
 * Sends a to-do item's completion as it now stands (a [ToDoToggleTask] for the background's account
 * and server, on the shared executor) and reports the toggle from [source]. [studentId] is the
 * child a parent ticks it for, 0 for the signed-in student's own.
 */
class TodoCompletionTask(
    private val background: BackgroundContext,
    private val user: User,
    private val item: ToDoItem?,
    private val studentId: Long,
    private val source: ToggleAnalyticsEvent.Source
) {
    fun runOnExecutor() {
        val toDoItem = item ?: return
        background.analytics.track(ToggleAnalyticsEvent(background, toDoItem.isCompleted, source))
        ToDoToggleTask(user, background.account, background.server, false, toDoItem, studentId).processAsync(background)
    }
}
