package quizevents

import app.analytics.events.BaseSessionState

/**
 * Analytics event: a quiz question was viewed.
 */
class QuizViewedEvent : BaseSessionState()
