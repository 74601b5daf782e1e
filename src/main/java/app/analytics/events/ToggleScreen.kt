package app.analytics.events

import session.BackgroundContext

class ToggleScreen(background: BackgroundContext) : BackgroundSessionState(background) {
    /**
     * Starts false until the caller sets it.
     */
    var enabled = false
}
