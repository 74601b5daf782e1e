package app.analytics.events

import session.BackgroundContext

class CountedItemScreen(background: BackgroundContext) : BackgroundSessionState(background) {
    /**
     * Subtitle starts empty and count starts at zero.
     */
    var subtitle = ""
    var count = 0
}
