package app.analytics.events

import session.BackgroundContext

class RepeatScreen(background: BackgroundContext) : BackgroundSessionState(background) {
    var enabled = false
    /**
     * Reading this before assigning it throws UninitializedPropertyAccessException.
     */
    lateinit var repeatType: String
}
