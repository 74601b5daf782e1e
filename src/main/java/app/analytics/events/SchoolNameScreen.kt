/*
 * Session state with a school name string kept separate from the inherited school object.
 */
package app.analytics.events

import app.component.BackgroundContext

class SchoolNameScreen(background: BackgroundContext) : BackgroundSessionState(background) {
    var schoolName = ""
}
