package app.analytics.events

import app.component.BackgroundContext

/**
 * Analytics event: a non-subscriber's subscription purchase went through (iap_non_subscriber_sub_purchased).
 */
class NonSubscriberSubPurchasedEvent(background: BackgroundContext) : BackgroundSessionState(background)
