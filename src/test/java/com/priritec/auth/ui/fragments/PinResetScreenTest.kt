/*
 * Runs the PIN-update path from start to end against a local ApiServer. First it signs in with a
 * PIN through LoginRequest on the app's background object, which leaves that object holding a
 * token. It then stores the school and the splash flag in shared preferences and builds
 * DefaultSignInActivity from a saved-state Bundle holding the school, the PIN login type and that
 * token. The update-details form is submitted twice: without a username it shows a toast and
 * leaves access_login_passed false, and with one it saves the details and the flag is set. A last
 * direct LoginRequest with the new username and password shows the server accepted them.
 */
package com.priritec.auth.ui.fragments

import android.AppEnvironment
import android.content.Context
import android.os.Bundle
import android.os.Looper
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import app.find
import app.forgetDatabases
import app.ids2.DimenIds
import app.json.adapters.SchoolAdapter
import app.navigation4.IdRes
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
import uk.co.pelrevan.android.async.LoginRequest
import uk.co.pelrevan.android.models.LoginType
import uk.co.pelrevan.android.models.School
import uk.co.pelrevan.android.models.SimpleAuth
import uk.co.pelrevan.android.models.TokenData

/**
 * A student signed in with her PIN sets up her account: the sign-in screen, as it stands after the
 * PIN sign-in (PIN login type and her token, brought back with the screen), shows the
 * update-details form in its PIN-update mode; without a username or email it refuses, and with her
 * username and a new password it saves them to the stand-in, which then signs her in with them, and
 * the sign-in is passed.
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class PinResetScreenTest {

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

    @Test
    fun aStudentSignedInWithHerPinSetsHerUsernameAndPassword() {
        forgetDatabases()
        // The cast throws ClassCastException unless the test application implements
        // AppEnvironment.
        val background = (context as AppEnvironment).background
        val school = School().apply { id = 1L; name = "Northfield Academy"; subdomain = "northfield" }
        // process runs the login directly, not through the screen. Afterwards background.tokenData
        // holds the token that the saved state below carries.
        LoginRequest(SimpleAuth(pin = "482913", school = school), background.server).process(background)
        val json = GsonBuilder().registerTypeAdapter(School::class.java, SchoolAdapter()).create().toJson(school)
        // access_splash_passed is true, so the rebuilt screen does not start with the splash.
        prefs().edit().putString(School::class.java.name, json).putBoolean("access_splash_passed", true).commit()
        // The keys are the classes' full names, the keys the activity reads back when it restores
        // its state.
        val state = Bundle().apply {
            putParcelable(School::class.java.name, school)
            putSerializable(LoginType::class.java.name, LoginType.PIN)
            putParcelable(TokenData::class.java.name, background.tokenData)
        }
        // setup(state) passes the Bundle as saved instance state while creating, starting and
        // resuming the activity. The screen therefore opens as it would after the PIN sign-in.
        val activity = Robolectric.buildActivity(DefaultSignInActivity::class.java).setup(state).get()
        shadowOf(Looper.getMainLooper()).idle()
        // The title is the first check that the restore reached the update-details step.
        assertEquals(context.getString(DimenIds.messageChecked), activity.findViewById<TextView>(IdRes.toolbarTitle).text.toString())

        val form = find(activity.supportFragmentManager, DefaultAuthUpdateDetailsFragment::class.java)!!.getReasonsRepository()!!
        assertEquals(context.getString(DimenIds.pinUpdateTitle), form.primaryLabel!!.text.toString())
        // Both password fields get the same value, so the only thing missing on the first submit
        // is the username.
        form.thirdInput!!.setText("Amy-Pin-Pass1")
        form.fourthInput!!.setText("Amy-Pin-Pass1")
        form.actionButton!!.performClick()
        // The refusal is shown as a toast. ShadowToast returns the text of the most recent toast.
        assertEquals(context.getString(DimenIds.usernameOrEmailRequired), ShadowToast.getTextOfLatestToast())
        assertFalse(prefs().getBoolean("access_login_passed", false))

        // The second submit keeps the same passwords and adds a username. Saving is asynchronous,
        // so waitFor polls until the flag is set.
        form.secondInput!!.setText("amy.ward")
        form.actionButton!!.performClick()
        waitFor { prefs().getBoolean("access_login_passed", false) }
        assertTrue(prefs().getBoolean("access_login_passed", false))

        val login = LoginRequest(SimpleAuth("amy.ward", "Amy-Pin-Pass1", school = school), background.server)
        login.process(background)
        // A successful login's result is "ASYNC/" followed by LoginRequest.REQUEST_ID and "/ok",
        // so this checks that the new credentials are accepted.
        assertEquals("ASYNC/" + LoginRequest.REQUEST_ID + "/ok", login.result?.result)
    }
}
