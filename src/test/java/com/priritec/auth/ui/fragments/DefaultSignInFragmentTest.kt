/*
 * Checks, under Robolectric, that the username and password form refuses a password made only of
 * spaces before any request is made. The test writes a chosen school into the app's shared
 * preferences and adds a new DefaultSignInFragment to DefaultWebActivity's content container. It
 * then types into the fragment's views through getReasonsRepository, clicks its primary button and
 * drains the main looper so the alert fragment is added. A local ApiServer runs for the whole
 * class, so a sign-in request would have a server to reach.
 */
package com.priritec.auth.ui.fragments

import android.content.Context
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.test.core.app.ApplicationProvider
import app.json.adapters.SchoolAdapter
import authresources.AuthStrings
import com.google.gson.GsonBuilder
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.ConscryptMode
import stubs.api.ApiServer
import uk.co.pelrevan.android.models.School
import uk.co.pelrevan.android.ui.DefaultWebActivity

/**
 * The username and password form (DefaultSignInFragment with its SignInFormView and
 * SignInClickListener): a field left empty shows the form's own alert and sends no sign-in. Its own host, the sign-in screen, is not built yet, so the form sits in
 * another screen of the app's activity base.
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class DefaultSignInFragmentTest {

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

    /**
     * Read through a getter on each use, so it returns the application of the test that is
     * running.
     */
    private val context: Context get() = ApplicationProvider.getApplicationContext()

    /**
     * Uses the same file name and mode as the app, so values written here are the ones the form
     * reads.
     */
    private fun prefs() = context.getSharedPreferences("uk.co.pelrevan.android.SatchelApp", Context.MODE_PRIVATE)

    /** The school chosen on the step before, stored as the app stores it. */
    private fun chooseSchool() {
        val school = School().apply { id = 1L; name = "Northfield Academy"; subdomain = "northfield" }
        // SchoolAdapter is registered so the school is written in the JSON shape the app reads
        // back. It is stored under the class's full name.
        val json = GsonBuilder().registerTypeAdapter(School::class.java, SchoolAdapter()).create().toJson(school)
        // commit() writes synchronously, so the school is stored before the form is built; apply()
        // would only schedule the write.
        prefs().edit().putString(School::class.java.name, json).commit()
    }

    private fun showForm(): Pair<DefaultWebActivity, DefaultSignInFragment> {
        val intent = Intent(context, DefaultWebActivity::class.java).putExtra("url", "https://www.homework-portal.example/")
        val activity = Robolectric.buildActivity(DefaultWebActivity::class.java, intent).setup().get()
        val form = DefaultSignInFragment()
        // commitNow attaches the fragment at once, so its view exists when this returns.
        // android.R.id.content is the activity's root content container.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, form).commitNow()
        // Runs any work the fragment posted while starting before the test types into it.
        shadowOf(Looper.getMainLooper()).idle()
        return activity to form
    }

    private fun type(form: DefaultSignInFragment, username: String, password: String) {
        // getReasonsRepository holds the form's views. Each !! fails the test at once if that view
        // is missing.
        form.getReasonsRepository()!!.emailInput!!.setText(username)
        form.getReasonsRepository()!!.passwordInput!!.setText(password)
        form.getReasonsRepository()!!.primaryButton!!.performClick()
        // Runs the click's posted main-looper work, including showing the alert, before the
        // assertions.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun anEmptyPasswordShowsTheEmptyCredentialsAlertAndSendsNothing() {
        chooseSchool()
        val (activity, form) = showForm()

        // A password of two spaces must count as empty for the test to see the empty-credentials
        // alert.
        type(form, "teacher@northfield.example", "  ")

        // The nullable cast gives null when no fragment has the tag, so assertNotNull fails
        // clearly instead of a cast exception.
        val dialog = activity.supportFragmentManager.findFragmentByTag("ALERT_DEFAULT") as DialogFragment?
        assertNotNull(dialog)
        // If the dialog has no standard message view, ?.text is null and toString() gives "null",
        // so the equality check fails.
        val message = (dialog!!.dialog as AlertDialog).findViewById<TextView>(android.R.id.message)?.text.toString()
        assertEquals(context.getString(AuthStrings.emptyCredentials), message)
        // refreshing staying false is what shows that no sign-in request was started.
        assertFalse(form.getEventsRepository().refreshing)
    }
}
