package app.analytics.events

import session.BackgroundContext

class TextInputScreen(background: BackgroundContext) : BackgroundSessionState(background) {
    /**
     * Empty until text is entered.
     */
    var text = ""
}
