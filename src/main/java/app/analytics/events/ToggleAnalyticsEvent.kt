package app.analytics.events

import app.component.BackgroundContext

/**
 * Analytics event: a to-do item was ticked or unticked (todo_item_toggled), and where.
 */
class ToggleAnalyticsEvent(
    background: BackgroundContext,
    val isCompleted: Boolean,
    val source: Source
) : BackgroundSessionState(background) {

    enum class Source {
        TODO_LIST,
        TASK_DETAILS
    }
}
