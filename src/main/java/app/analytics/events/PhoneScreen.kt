/*
 * Session state storing a phone string, empty rather than null by default.
 */
package app.analytics.events

import app.component.BackgroundContext

class PhoneScreen(background: BackgroundContext) : BackgroundSessionState(background) {
    var phone = ""
}
