package app.analytics.events

import app.component.BackgroundContext

/**
 * Analytics event: a username was changed, and from where.
 */
class UsernameChangedEvent(background: BackgroundContext) : BackgroundSessionState(background) {

    enum class Origin {
        PIN_RESET_PROFILE
    }

    private var origin: Origin? = null

    fun setOrigin(origin: Origin) {
        this.origin = origin
    }
}
