package app.analytics.events

import session.BackgroundContext

class AddressScreen(background: BackgroundContext) : BackgroundSessionState(background) {
    /**
     * Empty until an address is set.
     */
    var address = ""
}
