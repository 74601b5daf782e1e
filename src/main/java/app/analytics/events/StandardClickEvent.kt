package app.analytics.events

import app.component.BackgroundContext

/**
 * Analytics event: a non-subscriber tapped the standard call to action (iap_non_subscriber_sc_cta_tapped).
 */
class StandardClickEvent(background: BackgroundContext) : BackgroundSessionState(background)
