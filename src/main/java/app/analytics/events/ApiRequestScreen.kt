/*
 * Session state with a nullable endpoint and token and a retry count starting at zero.
 */
package app.analytics.events

import app.component.BackgroundContext

class ApiRequestScreen(background: BackgroundContext) : BackgroundSessionState(background) {
    var endpoint: String? = null
    var token: String? = null
    var retries = 0
}
