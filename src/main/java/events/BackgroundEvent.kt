package events

import app.analytics.events.BackgroundSessionState
import app.component.BackgroundContext

/**
 * Analytics event of the sign-in form's "forgotten password" link, carrying the signed-in
 * session from the background context.
 */
class BackgroundEvent(background: BackgroundContext) : BackgroundSessionState(background)
