/*
 * Holds an enabled flag and a lateinit repeat type that throws if read before it is assigned.
 */
package app.analytics.events

import app.component.BackgroundContext

class RepeatScreen(background: BackgroundContext) : BackgroundSessionState(background) {
    var isEnabled = false
    lateinit var repeatType: String
}
