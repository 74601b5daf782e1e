/*
 * Session state for a practice outcome: an optional kind plus correct and total counts starting at
 * zero.
 */
package app.analytics.events

import app.component.BackgroundContext

class PracticeResultScreen(background: BackgroundContext) : BackgroundSessionState(background) {
    enum class PracticeKind { QUIZ, SPELLING_TEST }
    var kind: PracticeKind? = null
    var correctCount = 0
    var totalCount = 0
}
