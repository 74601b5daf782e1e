/*
 * Session state with an optional task section, an index starting at zero and a visibility flag.
 */
package app.analytics.events

import app.component.BackgroundContext

class TaskNavigationScreen(background: BackgroundContext) : BackgroundSessionState(background) {
    enum class TaskSection { SUBMISSIONS_SCREEN, COMMENTING_SCREEN, TASK_DETAIL_SCREEN }
    var screen: TaskSection? = null
    var index = 0
    var isVisible = false
}
