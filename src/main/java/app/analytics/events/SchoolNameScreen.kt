package app.analytics.events

import session.BackgroundContext

class SchoolNameScreen(background: BackgroundContext) : BackgroundSessionState(background) {
    /**
     * Empty until a school name is set.
     */
    var schoolName = ""
}
