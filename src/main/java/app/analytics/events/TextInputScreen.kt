/*
 * Session state with a text string, empty by default.
 */
package app.analytics.events

import app.component.BackgroundContext

class TextInputScreen(background: BackgroundContext) : BackgroundSessionState(background) {
    var text = ""
}
