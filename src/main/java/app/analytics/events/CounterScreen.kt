/*
 * Session state with a single mutable count starting at zero.
 */
package app.analytics.events

import app.component.BackgroundContext

class CounterScreen(background: BackgroundContext) : BackgroundSessionState(background) {
    var count = 0
}
