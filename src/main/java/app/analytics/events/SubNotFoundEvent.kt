package app.analytics.events

import app.component.BackgroundContext

/**
 * Analytics event: a subscription was not found (iap_sub_not_found).
 */
class SubNotFoundEvent(background: BackgroundContext) : BackgroundSessionState(background)
