package app.analytics.events

import app.component.BackgroundContext

/**
 * Analytics event: a subscription receipt was sent again (iap_sub_resubmit).
 */
class SubResubmitEvent(background: BackgroundContext) : BackgroundSessionState(background)
