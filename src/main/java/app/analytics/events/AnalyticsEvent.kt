package app.analytics.events

import app.component.BackgroundContext

/**
 * Analytics event: the support entry of a non-subscriber was tapped (iap_non_subscriber_support_tapped).
 */
class AnalyticsEvent(background: BackgroundContext) : BackgroundSessionState(background)
