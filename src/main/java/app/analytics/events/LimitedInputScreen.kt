/*
 * Session state with an integer limit, zero by default, and an optional label.
 */
package app.analytics.events

import app.component.BackgroundContext

class LimitedInputScreen(background: BackgroundContext) : BackgroundSessionState(background) {
    var limit = 0
    var label: String? = null
}
