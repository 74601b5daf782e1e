package uk.co.pelrevan.android.ui

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.ConscryptMode
import org.robolectric.shadows.ShadowAccountManager
import app.forgetDatabases
import app.waitFor

/**
 * The app-update check from the program's start: a signed-out start asks the store for an update
 * (with the remote-config update settings the application hands the activity); the store here has
 * none to offer, so the start goes on to ask the account manager for a sign-in.
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class AppUpdateCheckTest {

    @After
    fun settle() {
        app.settle()
    }

    private fun pendingSignIn(): Pair<Any?, Any?> {
        val pending = ShadowAccountManager::class.java.getDeclaredField("pendingAddFuture").apply { isAccessible = true }.get(null)
            ?: return null to null
        fun field(name: String) = pending.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(pending)
        return field("accountType") to field("activity")
    }

    @Test
    fun aSignedOutStartChecksForAnUpdateThenAsksForASignIn() {
        forgetDatabases()
        val activity = Robolectric.buildActivity(DefaultMainActivity::class.java).setup().get()

        waitFor { pendingSignIn().second == activity }
        assertEquals("showmyhomework.co.uk" to activity, pendingSignIn())
    }
}
