/*
 * Session state with an optional preset range and a day count that nothing here ties to it.
 */
package app.analytics.events

import app.component.BackgroundContext

class DateRangeScreen(background: BackgroundContext) : BackgroundSessionState(background) {
    enum class DateRange { THIS_WEEK, NEXT_WEEK, THIS_MONTH }
    var range: DateRange? = null
    var days = 0
}
