/*
 * Turns a review prompt event into an app_rate_banner analytics bundle whose app_rate_choice param
 * names the button the user picked. EventTracker.accepts reads the single outer key as the event
 * name, sets user properties on the tracker, and logs the inner bundle as the params.
 */
package app.analytics

import android.os.Bundle
import app.analytics.events.ReviewPromptScreen
import app.analytics.events.UserProvider
import app.analytics2.AnalyticsTracker

class AppRateBanner(helper: AnalyticsTracker) : EventTracker(helper) {

    public override fun toBundle(event: UserProvider): Bundle? {
        return if (event is ReviewPromptScreen) {
            val bundle = Bundle()
            val params = Bundle()
            // Each action maps to one fixed label. Any other action leaves params empty, so the
            // event is still logged but without app_rate_choice.
            when ((event as ReviewPromptScreen).action) {
                ReviewPromptScreen.ReviewAction.REMIND_ME_LATER -> params.putString(
                    "app_rate_choice",
                    "Remind me later"
                )

                ReviewPromptScreen.ReviewAction.DISMISS -> params.putString(
                    "app_rate_choice",
                    "Dismiss"
                )

                ReviewPromptScreen.ReviewAction.RATE -> params.putString(
                    "app_rate_choice",
                    "Rate"
                )

                ReviewPromptScreen.ReviewAction.CONTACT_SUPPORT -> params.putString(
                    "app_rate_choice",
                    "Contact support"
                )

                ReviewPromptScreen.ReviewAction.DISMISS_NEGATIVE -> params.putString(
                    "app_rate_choice",
                    "Dismiss (negative)"
                )

                ReviewPromptScreen.ReviewAction.RATE_NEGATIVE -> params.putString(
                    "app_rate_choice",
                    "Rate (negative)"
                )

                else -> {}
            }
            // The outer bundle holds exactly one key, the event name, because accepts logs only
            // the first key it finds.
            bundle.putBundle("app_rate_banner", params)
            bundle
        } else null
    }

}
