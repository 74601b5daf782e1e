/*
 * Drives ScreenTrackingListener against an in-memory tracker that only records what it is told.
 * Each test builds a listener over a fresh RecordingTracker and hands it a sign-in session, a
 * server-error screen or a labeled screen. It then reads back the recorded events, user
 * properties, user id and current screen. The Boolean that isHandledBy and isHandled return tells
 * whether the listener acted, and the tests check it alongside what was recorded.
 */
package app.analytics3

import android.AppEnvironment
import android.content.Context
import android.os.Bundle
import androidx.test.core.app.ApplicationProvider
import app.analytics.events.AuthSession
import app.analytics.events.ProgressCaptionScreen
import app.analytics2.AnalyticsTracker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import uk.co.pelrevan.android.db.entities.User

/**
 * The app's analytics handler (what the Application's CompositeListener holds over the Firebase
 * tracker): a sign-in attempt becomes the login_attempt event with its outcome, method and reason,
 * and the signed-in user's id, school and type become user properties; a server error becomes the
 * server_error_banner event with its code; screens are reported only while tracking is enabled.
 */
@RunWith(RobolectricTestRunner::class)
class ScreenTrackingListenerTest {

    /**
     * Each tracker call lands in a field that the assertions read. enabled is a var so that a test
     * can switch tracking on midway.
     */
    private class RecordingTracker(var enabled: Boolean = true) : AnalyticsTracker {
        /**
         * Events are kept in call order, and single() in the tests also asserts that exactly one
         * was logged.
         */
        val events = mutableListOf<Pair<String, Bundle?>>()
        val properties = mutableMapOf<String, String?>()
        var signedInUserId: String? = null
        var screen: String? = null
        override fun setUserProperty(name: String, value: String?) { properties[name] = value }
        override fun setUserId(userId: String?) { signedInUserId = userId }
        override fun setCurrentScreen(screenName: String?) { screen = screenName }
        override fun isEnabled() = enabled
        override fun logEvent(name: String, params: Bundle?) { events += name to params }
    }

    /**
     * A PIN sign-in that did not become active, whose token the listener is expected to report as
     * the failure reason; the employee test turns it active.
     */
    private fun failedPinSignIn() = AuthSession().apply {
        setUserProvider(AuthSession.LoginMethod.PIN)
        setToken("pin : invalid")
        setActive(false)
    }

    @Test
    fun signInAttemptIsLoggedWithOutcomeMethodAndReason() {
        val tracker = RecordingTracker()
        assertTrue(ScreenTrackingListener(tracker).isHandledBy(failedPinSignIn()))
        val (name, params) = tracker.events.single()
        assertEquals("login_attempt", name)
        // The outcome is stored as the string "false", not a boolean: the bundle value is read
        // with getString.
        assertEquals("false", params!!.getString("success_status"))
        assertEquals("PIN", params.getString("login_method"))
        assertEquals("pin : invalid", params.getString("failure_reason"))
    }

    @Test
    fun signedInEmployeeGivesIdSchoolAndEmployeeTypeAsUserProperties() {
        val tracker = RecordingTracker()
        // The same PIN session made active with an employee user. The numeric ids come back as
        // strings (11 gives "11", 1 gives "1"), and employeeType rather than type becomes
        // user_type.
        val session = failedPinSignIn().apply {
            setActive(true)
            setUser(User().apply { id = 11L; schoolId = 1L; type = "employee"; employeeType = "teacher" })
        }
        ScreenTrackingListener(tracker).isHandledBy(session)
        assertEquals("11", tracker.signedInUserId)
        assertEquals("1", tracker.properties["school_id"])
        assertEquals("teacher", tracker.properties["user_type"])
        // An active session still logs its attempt, now with success_status "true".
        assertEquals("true", tracker.events.single().second!!.getString("success_status"))
    }

    @Test
    fun aServerErrorIsLoggedAsTheServerErrorBannerEventWithItsCode() {
        val tracker = RecordingTracker()
        // ProgressCaptionScreen needs the running Application's background context, which is
        // reached by casting the application context to AppEnvironment.
        val background = ApplicationProvider.getApplicationContext<Context>().let { (it as AppEnvironment).background }
        // The code 503 is set through progress and expected back as the string "503".
        assertTrue(ScreenTrackingListener(tracker).isHandledBy(ProgressCaptionScreen(background).apply { progress = 503 }))
        val (name, params) = tracker.events.single()
        assertEquals("server_error_banner", name)
        assertEquals("503", params!!.getString("server_error_code"))
    }

    @Test
    fun nothingIsReportedWhileTrackingIsDisabled() {
        val tracker = RecordingTracker(enabled = false)
        val listener = ScreenTrackingListener(tracker)
        assertFalse(listener.isHandledBy(failedPinSignIn()))
        assertFalse(listener.isHandled(object : Labeled { override fun label() = "Home" }))
        assertTrue(tracker.events.isEmpty())
        assertNull(tracker.screen)
        // Enabling the same listener's tracker afterwards lets the next screen through, so the
        // enabled check is made on each call, not when the listener is built.
        tracker.enabled = true
        assertTrue(listener.isHandled(object : Labeled { override fun label() = "Home" }))
        assertEquals("Home", tracker.screen)
    }
}
