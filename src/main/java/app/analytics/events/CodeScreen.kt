/*
 * Session state with one code string, empty by default.
 */
package app.analytics.events

import app.component.BackgroundContext

class CodeScreen(background: BackgroundContext) : BackgroundSessionState(background) {
    var code = ""
}
