package app.analytics.events

import app.component.BackgroundContext

/**
 * Analytics event: the home-screen widget was added (widget_added).
 */
class WidgetAddedEvent(background: BackgroundContext) : BackgroundSessionState(background)
