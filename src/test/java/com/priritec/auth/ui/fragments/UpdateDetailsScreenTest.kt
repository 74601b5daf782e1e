/*
 * Drives the sign-in activity under Robolectric against a local ApiServer that is started once for
 * the whole class, from the credentials step through the weak-password form to the main screen.
 * The test seeds shared preferences with a School and start-up flags, then fills the form's inputs
 * and clicks its buttons. Between steps it polls with waitFor, first on the toolbar title and then
 * on the access_login_passed flag, and it reads toasts to see refusals. It ends by checking the
 * server side: its own LoginRequest, sent with the new password on the app's background, must come
 * back ok.
 */
package com.priritec.auth.ui.fragments

import android.content.Context
import android.os.Looper
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import android.AppEnvironment
import app.find
import app.forgetDatabases
import app.ids2.DimenIds
import app.navigation4.IdRes
import app.navigation4.StringIds
import app.waitFor
import app.json.adapters.SchoolAdapter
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
import uk.co.pelrevan.android.async.LoginRequest
import uk.co.pelrevan.android.models.School
import uk.co.pelrevan.android.models.SimpleAuth
import uk.co.pelrevan.android.ui.DefaultMainActivity
import java.time.Duration

/**
 * A weak password answered at sign-in: a student of Southgate signs in on the credentials step
 * with a password that breaks the password rules, the update-details form takes the screen in its
 * weak-password mode, refuses a confirmation that does not match, and saves a strong one to the
 * stand-in, which then signs her in with it; the sign-in is passed and the main screen starts.
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class UpdateDetailsScreenTest {

    /**
     * Runs after every test, before stopServer shuts the class's server down.
     */
    @After
    fun settle() = app.settle()

    companion object {
        // Shared by every test of the class and set in startServer before any test runs; reading
        // it earlier throws UninitializedPropertyAccessException.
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

    /**
     * A getter, not a stored value, so each use asks ApplicationProvider for the application
     * context of the test now running.
     */
    private val context: Context get() = ApplicationProvider.getApplicationContext()

    /**
     * The file name must be the one the app reads, since the test seeds its start-up flags and
     * reads access_login_passed through it.
     */
    private fun prefs() = context.getSharedPreferences("uk.co.pelrevan.android.SatchelApp", Context.MODE_PRIVATE)

    @Test
    fun aWeakPasswordIsReplacedBeforeTheSignInPasses() {
        forgetDatabases()
        val school = School().apply { id = 2L; name = "Southgate School"; subdomain = "southgate" }
        val json = GsonBuilder().registerTypeAdapter(School::class.java, SchoolAdapter()).create().toJson(school)
        // The School is written with the same SchoolAdapter registered, under its class name as
        // key, beside the two start-up flags; commit, not apply, so they are on disk before the
        // activity is built.
        prefs().edit().putString(School::class.java.name, json)
            .putBoolean("access_splash_passed", true).putBoolean("used_smhw_login_option", true).commit()
        val activity = Robolectric.buildActivity(DefaultSignInActivity::class.java).setup().get()
        // Runs the main looper's queued work so the fragments added during setup exist before find
        // looks for them.
        shadowOf(Looper.getMainLooper()).idle()
        val title = activity.findViewById<TextView>(IdRes.toolbarTitle)

        val credentials = find(activity.supportFragmentManager, DefaultSignInFragment::class.java)!!.getReasonsRepository()!!
        credentials.emailInput!!.setText("cara.dunn")
        credentials.passwordInput!!.setText("carapassword")
        credentials.primaryButton!!.performClick()
        // The title turning to messageUserClarify is the sign that the weak-password form has
        // replaced the credentials step.
        waitFor { title.text.toString() == context.getString(DimenIds.messageUserClarify) }

        val form = find(activity.supportFragmentManager, DefaultAuthUpdateDetailsFragment::class.java)!!.getReasonsRepository()!!
        assertEquals(context.getString(DimenIds.weakPasswordTitle), form.primaryLabel!!.text.toString())
        form.thirdInput!!.setText("Cara-Pass9")
        form.fourthInput!!.setText("Cara-Pass8")
        form.actionButton!!.performClick()
        // Cara-Pass9 against Cara-Pass8 do not match, so the click only shows the toast and the
        // login flag stays unset.
        assertEquals(context.getString(StringIds.passwordsDoNotMatch), ShadowToast.getTextOfLatestToast())
        assertFalse(prefs().getBoolean("access_login_passed", false))

        form.fourthInput!!.setText("Cara-Pass9")
        form.actionButton!!.performClick()
        waitFor { prefs().getBoolean("access_login_passed", false) }
        assertTrue(prefs().getBoolean("access_login_passed", false))
        // Moves the main looper's clock on one second so delayed work, such as starting the main
        // activity, runs before its intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(DefaultMainActivity::class.java.name, shadowOf(activity).nextStartedActivity?.component?.className)

        // The stand-in took the new password.
        val background = (context as AppEnvironment).background
        // An ok result, of the form "ASYNC/" plus REQUEST_ID plus "/ok", shows the server now
        // takes Cara-Pass9 for this account.
        val login = LoginRequest(SimpleAuth("cara.dunn", "Cara-Pass9", school = school), background.server)
        login.process(background)
        assertEquals("ASYNC/" + LoginRequest.REQUEST_ID + "/ok", login.result?.result)
    }
}
