package app.analytics.events

import app.component.BackgroundContext

/**
 * Analytics event: a non-subscriber tapped upgrade on the dashboard (iap_non_subscriber_upgrade_dashboard_tapped).
 */
class NonSubscriberUpgradeDashboardTappedEvent(background: BackgroundContext) : BackgroundSessionState(background)
