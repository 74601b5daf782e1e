package app.analytics.events

import app.component.BackgroundContext

/**
 * Analytics event: a non-subscriber tapped a plan's call to action (iap_non_subscriber_plan_cta_tapped).
 */
class PremiumViewEvent(background: BackgroundContext) : BackgroundSessionState(background)
