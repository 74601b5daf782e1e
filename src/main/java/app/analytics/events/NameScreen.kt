/*
 * Session state with a name string that starts empty, never null.
 */
package app.analytics.events

import app.component.BackgroundContext

class NameScreen(background: BackgroundContext) : BackgroundSessionState(background) {
    var name = ""
}
