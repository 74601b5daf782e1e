/*
 * Logs app_version_not_supported with empty params whenever a DiaryScreen event arrives. For any
 * other event toBundle returns null, so accepts logs nothing and returns false.
 */
package app.analytics

import android.os.Bundle
import app.analytics.events.DiaryScreen
import app.analytics.events.UserProvider
import app.analytics2.AnalyticsTracker

class AppVersionNotSupported(helper: AnalyticsTracker) : EventTracker(helper) {

    public override fun toBundle(event: UserProvider): Bundle? {
        return if (event is DiaryScreen) {
            val bundle = Bundle()
            val params = Bundle()
            bundle.putBundle("app_version_not_supported", params)
            bundle
        } else null
    }

}
