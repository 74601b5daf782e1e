package app.analytics.events

import session.BackgroundContext

class NameScreen(background: BackgroundContext) : BackgroundSessionState(background) {
    /**
     * Empty until a name is set.
     */
    var name = ""
}
