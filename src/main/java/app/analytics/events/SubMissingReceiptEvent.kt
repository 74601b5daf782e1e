package app.analytics.events

import app.component.BackgroundContext

/**
 * Analytics event: a subscription had no receipt (iap_sub_missing_receipt).
 */
class SubMissingReceiptEvent(background: BackgroundContext) : BackgroundSessionState(background)
