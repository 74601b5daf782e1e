package app.analytics.events

import app.component.BackgroundContext

/**
 * Analytics event: a homework was submitted online (homework_submitted_online).
 */
class HomeworkSubmittedOnlineEvent(background: BackgroundContext) : BackgroundSessionState(background)
