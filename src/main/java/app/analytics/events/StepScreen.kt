package app.analytics.events

import session.BackgroundContext

class StepScreen(background: BackgroundContext) : BackgroundSessionState(background) {
    /**
     * Starts at zero until the caller sets it.
     */
    var step = 0
}
