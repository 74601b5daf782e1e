package app.analytics.events

import app.component.BackgroundContext

/**
 * Analytics event: a subscription purchase was canceled (iap_sub_purchase_canceled).
 */
class SubPurchaseCanceledEvent(background: BackgroundContext) : BackgroundSessionState(background)
