package app.analytics.events

import app.component.BackgroundContext

/**
 * Analytics event: the upgrade entry in the settings was tapped (iap_non_subscriber_settings_tapped).
 */
class DefaultAnalyticsEvent(background: BackgroundContext) : BackgroundSessionState(background)
