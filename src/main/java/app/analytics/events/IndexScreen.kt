/*
 * Session state with an integer index that defaults to zero and has no bounds check.
 */
package app.analytics.events

import app.component.BackgroundContext

class IndexScreen(background: BackgroundContext) : BackgroundSessionState(background) {
    var index = 0
}
