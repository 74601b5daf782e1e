/*
 * Session state holding a nullable destination chosen from two enum values.
 */
package app.analytics.events

import app.component.BackgroundContext

class ProfileScreen(background: BackgroundContext) : BackgroundSessionState(background) {
    enum class ProfileDestination { PROFILE, PIN_RESET_PROFILE }
    var destination: ProfileDestination? = null
}
