package app.analytics.events

import session.BackgroundContext

class PinEntryScreen(background: BackgroundContext) : BackgroundSessionState(background) {
    /**
     * Empty until a pin is set.
     */
    var pin = ""
}
