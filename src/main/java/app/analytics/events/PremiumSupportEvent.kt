package app.analytics.events

import app.component.BackgroundContext

/**
 * Analytics event: a subscriber opened support from the settings.
 */
class PremiumSupportEvent(background: BackgroundContext) : BackgroundSessionState(background) {
    /** The subscriber's premium package. */
    var packageName: String? = null
}
