package app.analytics.events

import app.component.BackgroundContext

/**
 * Analytics event: a task was updated (task_updated).
 */
class TaskUpdatedEvent(background: BackgroundContext) : BackgroundSessionState(background)
