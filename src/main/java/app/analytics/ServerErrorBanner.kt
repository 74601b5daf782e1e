/*
 * Reports a server error banner from a ProgressCaptionScreen, sending its progress value as
 * server_error_code and its caption as server_error_path.
 */
package app.analytics

import android.os.Bundle
import app.analytics.events.ProgressCaptionScreen
import app.analytics.events.UserProvider
import app.analytics2.AnalyticsTracker

class ServerErrorBanner(helper: AnalyticsTracker) : EventTracker(helper) {

    public override fun toBundle(event: UserProvider): Bundle? {
        return if (event is ProgressCaptionScreen) {
            var bundle = Bundle()
            val params = Bundle()
            // The code is stored as text, so a progress of 500 is logged as the string 500. Other
            // events give null.
            params.putString(
                "server_error_code",
                (event as ProgressCaptionScreen).progress.toString()
            )
            params.putString("server_error_path", (event as ProgressCaptionScreen).caption)
            bundle.putBundle("server_error_banner", params)
            bundle
        } else null
    }

}
