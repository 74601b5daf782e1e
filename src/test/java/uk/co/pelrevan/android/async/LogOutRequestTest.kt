package uk.co.pelrevan.android.async

import android.accounts.AccountManager
import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.web.request.PushRegistrationRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.ConscryptMode
import stubs.api.ApiServer
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.ui.DefaultMainActivity
import app.signIn

/**
 * Log out from the main screen (BaseActivity's logout → MainApplication.logout → LogOutRequest): the
 * device's push registration is deleted at the API stand-in, the account leaves the device and the
 * stored user is gone.
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class LogOutRequestTest {

    private lateinit var server: ApiServer

    @Before
    fun startServer() {
        server = ApiServer.start()
    }

    @After
    fun stopServer() {
        app.settle()
        server.stop()
    }

    @Test
    fun aSignedInUserLogsOut() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val background = signIn("teacher@northfield.example", "Teach3r-Pass")
        val accounts = AccountManager.get(context)
        val account = accounts.getAccountsByType("showmyhomework.co.uk").single()

        // The device registers its push token, as the notification settings do.
        background.preferences.applyEdit { putString("app.smhw.pushToken", "device-push-1") }
        val registration = PushRegistrationRequest(background.server, false, "device-push-1")
        registration.token = background.getToken(account)
        assertEquals(201, registration.execute(background.webClient)!!.code())
        assertEquals(1, server.store().all("push_registrations").size)

        val activity = Robolectric.buildActivity(DefaultMainActivity::class.java).setup().get()
        activity.setRefreshing(false)

        // The account is removed before the stored user, both on the background thread: wait for all.
        val stored = context.getSharedPreferences("uk.co.pelrevan.android.SatchelApp", Context.MODE_PRIVATE)
        val deadline = System.currentTimeMillis() + 20_000
        while ((accounts.getAccountsByType("showmyhomework.co.uk").isNotEmpty()
                    || server.store().all("push_registrations").isNotEmpty()
                    || stored.getString(User::class.java.name, null) != null)
            && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        assertEquals(0, server.store().all("push_registrations").size)
        assertEquals(0, accounts.getAccountsByType("showmyhomework.co.uk").size)
        assertNull(stored.getString(User::class.java.name, null))
        assertNull(background.user)
    }
}
