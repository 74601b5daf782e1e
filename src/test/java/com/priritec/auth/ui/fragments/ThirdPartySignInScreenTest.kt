package com.priritec.auth.ui.fragments

import android.app.Activity
import android.content.Context
import android.os.Looper
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import androidx.test.core.app.ApplicationProvider
import app.find
import app.forgetDatabases
import app.json.adapters.SchoolAdapter
import app.navigation4.StringIds
import app.signIn
import app.waitFor
import com.google.gson.GsonBuilder
import com.priritec.auth.ui.DefaultSignInActivity
import org.junit.After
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
import org.robolectric.shadows.ShadowToast
import stubs.api.ApiServer
import uk.co.pelrevan.android.R
import uk.co.pelrevan.android.models.School
import uk.co.pelrevan.android.ui.DefaultMainActivity
import uk.co.pelrevan.android.ui.DefaultWebActivity
import uk.co.pelrevan.android.ui.fragments.DefaultAlertDialogFragmentLegacy
import java.time.Duration

/**
 * Third-party sign-in from the login-method screen: the RM Unify button opens the web screen on the
 * school portal's sign-in; a web sign-in left without a result shows its message and signs no one
 * in; when the portal lands with its sign-in token in the address, the token is handed back and
 * the stand-in's oauth endpoint signs the student in with it: the sign-in is passed and the main
 * screen starts. A landing that says the account is not registered gets the RM Unify alert.
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class ThirdPartySignInScreenTest {

    @After
    fun settle() = app.settle()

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

    /** The sign-in screen on its login-method step, with the third-party buttons under it. */
    private fun loginMethodStep(): org.robolectric.android.controller.ActivityController<DefaultSignInActivity> {
        val school = School().apply { id = 1L; name = "Northfield Academy"; subdomain = "northfield" }
        val json = GsonBuilder().registerTypeAdapter(School::class.java, SchoolAdapter()).create().toJson(school)
        prefs().edit().putString(School::class.java.name, json).putBoolean("access_splash_passed", true)
            .remove("access_login_passed").commit()
        val controller = Robolectric.buildActivity(DefaultSignInActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idle()
        return controller
    }

    private fun rmUnifyButton(activity: DefaultSignInActivity): Button =
        find(activity.supportFragmentManager, DefaultThirdPartyAuthFragment::class.java)!!.requireView()
            .findViewById(R.id.button_green_primary)

    /**
     * The RM Unify web sign-in as it goes: the web screen comes over the sign-in screen, lands on
     * [landing] and, done, goes; the sign-in screen is up again with the web screen's result.
     */
    private fun webSignIn(controller: org.robolectric.android.controller.ActivityController<DefaultSignInActivity>, landing: String) {
        val activity = controller.get()
        rmUnifyButton(activity).performClick()
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(DefaultWebActivity::class.java.name, started.intent.component?.className)
        controller.pause().stop()
        val webController = Robolectric.buildActivity(DefaultWebActivity::class.java, started.intent).setup()
        val web = webController.get()
        val webView = web.findViewById<ViewGroup>(R.id.search_chips).getChildAt(0) as WebView
        shadowOf(webView).webViewClient.onPageFinished(webView, landing)
        assertTrue(web.isFinishing)
        webController.pause().stop().destroy()
        controller.restart()
        shadowOf(activity).receiveResult(started.intent, shadowOf(web).resultCode, shadowOf(web).resultIntent)
        controller.resume()
    }

    @Test
    fun thePortalsTokenSignsTheStudentIn() {
        // The portal's part: it signs the student in with the stand-in and hands the app the token.
        val background = signIn("amy.ward", "Stud3nt-Pass")
        val portalToken = background.getToken(background.account!!)!!.smhwToken!!
        val controller = loginMethodStep()
        val activity = controller.get()

        // Left without a result: the web sign-in's message, no sign-in.
        rmUnifyButton(activity).performClick()
        val cancelled = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(cancelled.intent, Activity.RESULT_CANCELED, null)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(context.getString(StringIds.simpleSignInFailed), ShadowToast.getTextOfLatestToast())
        assertFalse(prefs().getBoolean("access_login_passed", false))

        webSignIn(controller, "https://www.homework-portal.example/auth/done?smhw_token=$portalToken")
        waitFor { prefs().getBoolean("access_login_passed", false) }

        assertTrue(prefs().getBoolean("access_login_passed", false))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(DefaultMainActivity::class.java.name, shadowOf(activity).nextStartedActivity?.component?.className)
    }

    @Test
    fun anAccountThePortalDoesNotKnowGetsItsAlert() {
        forgetDatabases()
        val controller = loginMethodStep()
        webSignIn(controller, "https://www.homework-portal.example/not-registered")
        shadowOf(Looper.getMainLooper()).idle()

        val alert = controller.get().supportFragmentManager.findFragmentByTag("ALERT_DEFAULT") as DefaultAlertDialogFragmentLegacy
        assertEquals(context.getString(R.string.action_timetable), alert.requireArguments().getString("messageText"))
        assertFalse(prefs().getBoolean("access_login_passed", false))
    }
}
