package app.analytics.events

import app.component.BackgroundContext

/**
 * Analytics event: password recovery was started from the invite-code screen.
 */
class RecoverPasswordEvent(background: BackgroundContext) : BackgroundSessionState(background)
