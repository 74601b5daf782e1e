/*
 * Session state adding one address string that starts empty rather than null.
 */
package app.analytics.events

import app.component.BackgroundContext

class AddressScreen(background: BackgroundContext) : BackgroundSessionState(background) {
    var address = ""
}
