/*
 * Session state recording which notification type applies, null until assigned.
 */
package app.analytics.events

import app.component.BackgroundContext

class NotificationScreen(background: BackgroundContext) : BackgroundSessionState(background) {
    /**
     * Each constant stores a readable label string passed to its constructor.
     */
    enum class NotificationType(private val label: String) {
        ANNOUNCEMENT("Announcement"),
        COMMENT_ADDED("Comment added"),
        EVENT("Event"),
        GRADE_ADDED("Grade added"),
        TASK_COMPLETIONS("Task completions"),
    }

    var type: NotificationType? = null
}
