/*
 * Session state recording which of two entry points led here; null until assigned.
 */
package app.analytics.events

import app.component.BackgroundContext

class ProfileEntryScreen(background: BackgroundContext) : BackgroundSessionState(background) {
    enum class ProfileEntryPoint { PROFILE, PIN_RESET_PROFILE }
    var entryPoint: ProfileEntryPoint? = null
}
