package events

import app.analytics.events.BackgroundSessionState
import app.component.BackgroundContext

/**
 * The workset list's search screen event for students and parents (employees log EventScreen); like
 * EventScreen it adds no fields and records only the inherited session state.
 */
class GeneralEventScreen(background: BackgroundContext) : BackgroundSessionState(background)
