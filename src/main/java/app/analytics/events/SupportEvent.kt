package app.analytics.events

import app.component.BackgroundContext

/**
 * Analytics event: support was opened from the settings.
 */
class SupportEvent(background: BackgroundContext) : BackgroundSessionState(background)
