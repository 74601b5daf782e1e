/*
 * Session state recording which of six review prompt actions was taken, or null before any.
 */
package app.analytics.events

import app.component.BackgroundContext

class ReviewPromptScreen(background: BackgroundContext) : BackgroundSessionState(background) {
    enum class ReviewAction {
        CONTACT_SUPPORT,
        RATE,
        RATE_NEGATIVE,
        REMIND_ME_LATER,
        DISMISS,
        DISMISS_NEGATIVE,
    }

    var action: ReviewAction? = null
}
