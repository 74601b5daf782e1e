/*
 * Session state with a single enabled flag that starts false.
 */
package app.analytics.events

import app.component.BackgroundContext

class ToggleScreen(background: BackgroundContext) : BackgroundSessionState(background) {
    var isEnabled = false
}
