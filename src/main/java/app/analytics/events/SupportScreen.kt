package app.analytics.events

import session.BackgroundContext

class SupportScreen(background: BackgroundContext) : BackgroundSessionState(background) {
    enum class SupportChannel { EMAIL, PHONE, HELP_CENTRE }
    /**
     * Null until a support channel is chosen.
     */
    var channel: SupportChannel? = null
}
