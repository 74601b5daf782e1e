/*
 * Logs one of two on-device completion events for a PracticeResultScreen, chosen by its practice
 * kind, each with empty params.
 */
package app.analytics

import android.os.Bundle
import app.analytics.events.PracticeResultScreen
import app.analytics.events.UserProvider
import app.analytics2.AnalyticsTracker

class QuizOrBelveViaCompleted(helper: AnalyticsTracker) : EventTracker(helper) {

    public override fun toBundle(event: UserProvider): Bundle? {
        return if (event is PracticeResultScreen) {
            // The practice kind picks the event name: QUIZ logs quiz_attempt_on_device,
            // SPELLING_TEST logs belvevia_completed_on_device.
            when ((event as PracticeResultScreen).kind) {
                // Any kind other than QUIZ or SPELLING_TEST falls to the else branch and returns
                // null, so accepts logs nothing and returns false. A new kind has to be added here
                // to be tracked.
                PracticeResultScreen.PracticeKind.QUIZ -> {
                    // Each branch builds its own bundle, so the event name stays the only outer
                    // key.
                    val bundle = Bundle()
                    val params = Bundle()
                    bundle.putBundle("quiz_attempt_on_device", params)
                    bundle
                }
                PracticeResultScreen.PracticeKind.SPELLING_TEST -> {
                    val bundle = Bundle()
                    val params = Bundle()
                    bundle.putBundle("belvevia_completed_on_device", params)
                    bundle
                }
                else -> null
            }
        } else null
    }

}
