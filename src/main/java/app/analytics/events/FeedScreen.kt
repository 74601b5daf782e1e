package app.analytics.events

import session.BackgroundContext

/**
 * Adds no fields; records only the inherited session state.
 */
class FeedScreen(background: BackgroundContext) : BackgroundSessionState(background)
