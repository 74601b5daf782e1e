package app.analytics.events

import app.component.BackgroundContext

/**
 * Analytics event: a non-subscriber bought a subscription (iap_non_subscriber_sub_purchased).
 */
class IapNonSubscriberSubPurchasedEvent(background: BackgroundContext) : BackgroundSessionState(background)
