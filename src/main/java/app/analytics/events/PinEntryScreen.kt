/*
 * Session state with a pin string that starts empty.
 */
package app.analytics.events

import app.component.BackgroundContext

class PinEntryScreen(background: BackgroundContext) : BackgroundSessionState(background) {
    var pin = ""
}
