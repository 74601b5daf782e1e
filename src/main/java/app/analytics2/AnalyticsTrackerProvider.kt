package app.analytics2

import android.os.Bundle
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * Gives the app's analytics tracker: Firebase Analytics of the default Firebase app. Null when
 * Firebase has not been started in this process, so analytics then stays off.
 */
object AnalyticsTrackerProvider {

    @JvmStatic
    fun get(): AnalyticsTracker? {
        val firebaseApp = try {
            FirebaseApp.getInstance()
        } catch (e: IllegalStateException) {
            return null
        }
        return FirebaseTracker(FirebaseAnalytics.getInstance(firebaseApp.applicationContext))
    }

    /**
     * Passes each call on to Firebase Analytics; a screen is logged as Firebase's screen_view
     * event.
     */
    private class FirebaseTracker(private val analytics: FirebaseAnalytics) : AnalyticsTracker {

        override fun setUserProperty(name: String, value: String?) = analytics.setUserProperty(name, value)

        override fun setUserId(userId: String?) = analytics.setUserId(userId)

        override fun setCurrentScreen(screenName: String?) {
            val params = Bundle()
            params.putString(FirebaseAnalytics.Param.SCREEN_NAME, screenName)
            analytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, params)
        }

        override fun isEnabled(): Boolean = true

        override fun logEvent(name: String, params: Bundle?) = analytics.logEvent(name, params)
    }
}
