/*
 * Session state pairing an integer progress, zero by default, with a caption string.
 */
package app.analytics.events

import app.component.BackgroundContext

class ProgressCaptionScreen(background: BackgroundContext) : BackgroundSessionState(background) {
    var progress = 0
    var caption = ""
}
