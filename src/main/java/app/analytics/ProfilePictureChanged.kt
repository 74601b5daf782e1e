/*
 * Maps a HelpScreen event to profile_picture_changed with empty params. Other events return null,
 * so EventTracker.accepts neither logs them nor updates user properties for them.
 */
package app.analytics

import android.os.Bundle
import app.analytics.events.HelpScreen
import app.analytics.events.UserProvider
import app.analytics2.AnalyticsTracker

class ProfilePictureChanged(helper: AnalyticsTracker) : EventTracker(helper) {

    public override fun toBundle(event: UserProvider): Bundle? {
        return if (event is HelpScreen) {
            var bundle = Bundle()
            val params = Bundle()
            bundle.putBundle("profile_picture_changed", params)
            bundle
        } else null
    }

}
