/*
 * Session state with seven optional text fields plus times, priority and count, each numeric field
 * zero by default.
 */
package app.analytics.events

import app.component.BackgroundContext

class TaskDetailScreen(background: BackgroundContext) : BackgroundSessionState(background) {
    var subject: String? = null
    var body: String? = null
    var author: String? = null
    var location: String? = null
    var url: String? = null
    var reference: String? = null
    var note: String? = null
    var startTime = 0L
    var endTime = 0L
    var priority = 0
    var count = 0
}
