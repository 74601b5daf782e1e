package app.analytics.events

import app.component.BackgroundContext

/**
 * Analytics event: a password was reset (password_reset).
 */
class PasswordResetEvent(background: BackgroundContext) : BackgroundSessionState(background)
