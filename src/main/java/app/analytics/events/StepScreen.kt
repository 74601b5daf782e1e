/*
 * Session state with an integer step counter that starts at zero.
 */
package app.analytics.events

import app.component.BackgroundContext

class StepScreen(background: BackgroundContext) : BackgroundSessionState(background) {
    var step = 0
}
