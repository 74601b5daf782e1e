package app.analytics.events

import app.component.BackgroundContext

/**
 * Analytics event: a subscription purchase failed (iap_sub_purchase_failed).
 */
class SubPurchaseFailedEvent(background: BackgroundContext) : BackgroundSessionState(background)
