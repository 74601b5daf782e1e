/*
 * Session state with title2, separate from the inherited nullable title, and a count.
 */
package app.analytics.events

import app.component.BackgroundContext

class TitledCountScreen(background: BackgroundContext) : BackgroundSessionState(background) {
    var title2 = ""
    var count = 0
}
