package uk.co.pelrevan.android.async

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.base2.Presenter
import app.receivers.CallbackReceiver
import app.json.adapters.SchoolAdapter
import com.google.gson.GsonBuilder
import com.priritec.auth.ui.fragments.DefaultSignInFragment
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.ConscryptMode
import stubs.api.ApiServer
import uk.co.pelrevan.android.models.Result
import uk.co.pelrevan.android.models.School
import uk.co.pelrevan.android.ui.DefaultWebActivity

/**
 * A screen's request comes back to that screen: the sign-in form submits its SignInRequest
 * through its activity's background, the login runs on the application's executor against the
 * API stand-in, and its result reaches the form on the main thread (loading ends, the username
 * is remembered for the school, the login is marked passed). A request sent before the screen is
 * stopped and recreated is still answered by the screen that its saved state restores.
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class RequestResultPathTest {

    companion object {
        private lateinit var server: ApiServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = ApiServer.start()
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            server.stop()
        }
    }

    private val context: Context get() = ApplicationProvider.getApplicationContext()

    private fun prefs() = context.getSharedPreferences("uk.co.pelrevan.android.SatchelApp", Context.MODE_PRIVATE)

    @Test
    fun theLoginResultReachesTheFormThatSubmittedIt() {
        val school = School().apply { id = 1L; name = "Northfield Academy"; subdomain = "northfield" }
        val json = GsonBuilder().registerTypeAdapter(School::class.java, SchoolAdapter()).create().toJson(school)
        prefs().edit().putString(School::class.java.name, json).commit()

        val intent = Intent(context, DefaultWebActivity::class.java).putExtra("url", "https://www.homework-portal.example/")
        val activity = Robolectric.buildActivity(DefaultWebActivity::class.java, intent).setup().get()
        val form = DefaultSignInFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, form).commitNow()
        shadowOf(Looper.getMainLooper()).idle()

        form.getReasonsRepository()!!.emailInput!!.setText("teacher@northfield.example")
        form.getReasonsRepository()!!.passwordInput!!.setText("Teach3r-Pass")
        form.getReasonsRepository()!!.primaryButton!!.performClick()
        assertTrue(form.getEventsRepository().refreshing)

        // The login runs on a background thread; its result is posted to the main thread.
        val deadline = System.currentTimeMillis() + 20_000
        while (form.getEventsRepository().refreshing && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }

        assertFalse(form.getEventsRepository().refreshing)
        assertEquals("teacher@northfield.example", prefs().getString("app.smhw.lastUsername_1", null))
        assertTrue(prefs().getBoolean("access_login_passed", false))
    }

    @Test
    fun aRequestSentBeforeTheScreenStopsIsAnsweredAfterItsRecreation() {
        val intent = Intent(context, DefaultWebActivity::class.java).putExtra("url", "https://www.homework-portal.example/")
        val controller = Robolectric.buildActivity(DefaultWebActivity::class.java, intent).setup()
        val request = LoginRequest()
        controller.get().sendRequest(request)
        // Stopped before its state is saved, as on current platform versions.
        val state = Bundle()
        controller.pause().stop().saveInstanceState(state)

        val answered = mutableListOf<Bundle>()
        val restored = Presenter(object : CallbackReceiver.Listener {
            override fun onCallback(data: Bundle) { answered += data }
        })
        restored.restoreState(state)
        val result = Bundle().apply { putParcelable(Result::class.java.name, request) }
        restored.onCallback(result)
        assertEquals(listOf(result), answered)
    }
}
