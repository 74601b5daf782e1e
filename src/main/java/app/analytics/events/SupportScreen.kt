/*
 * Session state noting which of three support channels applies, or null.
 */
package app.analytics.events

import app.component.BackgroundContext

class SupportScreen(background: BackgroundContext) : BackgroundSessionState(background) {
    enum class SupportChannel { EMAIL, PHONE, HELP_CENTRE }
    var channel: SupportChannel? = null
}
