package app.analytics.events

import app.component.BackgroundContext

/**
 * Analytics event: a non-subscriber tapped the subscription call to action (iap_non_subscriber_sc_cta_tapped).
 */
class IapNonSubscriberScCtaEvent(background: BackgroundContext) : BackgroundSessionState(background)
