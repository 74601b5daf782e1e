/*
 * Session state carrying a subtitle string and an integer count, starting empty and zero.
 */
package app.analytics.events

import app.component.BackgroundContext

class CountedItemScreen(background: BackgroundContext) : BackgroundSessionState(background) {
    var subtitle = ""
    var count = 0
}
