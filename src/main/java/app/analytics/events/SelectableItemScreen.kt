/*
 * Session state pairing an optional label with a selected flag, false by default.
 */
package app.analytics.events

import app.component.BackgroundContext

class SelectableItemScreen(background: BackgroundContext) : BackgroundSessionState(background) {
    var label: String? = null
    var selected = false
}
