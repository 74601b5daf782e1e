/*
 * Session state holding a query string that defaults to empty.
 */
package app.analytics.events

import app.component.BackgroundContext

class SearchScreen(background: BackgroundContext) : BackgroundSessionState(background) {
    var query = ""
}
