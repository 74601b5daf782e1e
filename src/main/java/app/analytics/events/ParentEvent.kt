package app.analytics.events

import app.component.BackgroundContext

/**
 * Analytics event about a signed-in parent, sent by the parent analytics job.
 */
class ParentEvent(background: BackgroundContext) : BackgroundSessionState(background)
