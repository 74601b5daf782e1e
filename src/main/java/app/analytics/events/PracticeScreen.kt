/*
 * Session state noting which practice mode is active, or null when unset.
 */
package app.analytics.events

import app.component.BackgroundContext

class PracticeScreen(background: BackgroundContext) : BackgroundSessionState(background) {
    enum class PracticeMode { QUIZ, SPELLING_TEST }
    var mode: PracticeMode? = null
}
