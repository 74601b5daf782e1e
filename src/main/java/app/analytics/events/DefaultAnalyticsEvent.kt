package app.analytics.events

import app.component.BackgroundContext

/**
 * Analytics event: the upgrade entry in the settings was tapped (iap_non_subscriber_settings_tapped).
 */
class DefaultAnalyticsEvent(background: BackgroundContext) : BackgroundSessionState(background) {
    /**
     * The premium package of a parent's profile when the parent analytics job sends it.
     */
    var name: String? = null
}
