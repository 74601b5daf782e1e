package com.priritec.auth.ui

import android.app.Activity
import android.content.Context
import android.os.Looper
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import app.ids2.DimenIds
import app.ids2.ViewIds
import app.json.adapters.SchoolAdapter
import app.navigation4.IdRes
import com.google.gson.GsonBuilder
import com.priritec.auth.ui.fragments.DefaultSignInFragment
import com.priritec.auth.ui.fragments.DefaultSplashFragment
import org.json.JSONObject
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.ConscryptMode
import stubs.api.ApiServer
import uk.co.pelrevan.android.models.School
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.models.TokenData
import uk.co.pelrevan.android.ui.DefaultMainActivity
import java.time.Duration

/**
 * The sign-in screen as the account authenticator starts it: a first start shows the splash, whose
 * bar runs and marks the splash passed; with a school chosen and username sign-in picked, the
 * credentials step shows, and the stand-in's teacher signs in with her password (the login's ok
 * path stores her user and token; its result reaches the form, which opens the main screen).
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class DefaultSignInActivityTest {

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

    private fun start(): DefaultSignInActivity {
        val activity = Robolectric.buildActivity(DefaultSignInActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    private fun title(activity: Activity) = activity.findViewById<TextView>(IdRes.toolbarTitle).text.toString()

    @Test
    fun aFirstStartShowsTheSplashAndPassesIt() {
        val activity = start()

        assertTrue(activity.supportFragmentManager.fragments.any { it is DefaultSplashFragment })

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))

        // The splash's bar has run: the splash is passed for the next start.
        assertTrue(prefs().getBoolean("access_splash_passed", false))
        // Its request reached the screen's actions: the first missing step (the school) is up.
        assertTrue(activity.getModel().isSyncPending)
        assertEquals(null, activity.getModel().school)
    }

    @Test
    fun theTeachersPasswordSignsInThroughTheStandIn() {
        val school = School().apply { id = 1L; name = "Northfield Academy"; subdomain = "northfield" }
        val json = GsonBuilder().registerTypeAdapter(School::class.java, SchoolAdapter()).create().toJson(school)
        prefs().edit().putString(School::class.java.name, json)
            .putBoolean("access_splash_passed", true)
            .putBoolean("used_smhw_login_option", true).commit()
        val activity = start()
        assertEquals(context.getString(DimenIds.messageLoginIntro), title(activity))
        val form = activity.supportFragmentManager.findFragmentById(ViewIds.settingsPanel) as DefaultSignInFragment

        form.getReasonsRepository()!!.emailInput!!.setText("teacher@northfield.example")
        form.getReasonsRepository()!!.passwordInput!!.setText("Teach3r-Pass")
        form.getReasonsRepository()!!.primaryButton!!.performClick()
        val deadline = System.currentTimeMillis() + 20_000
        while (!prefs().getBoolean("access_login_passed", false) && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }

        // The login's ok path stores the signed-in user and the token for the app's start.
        assertEquals(11L, JSONObject(prefs().getString(User::class.java.name, null)!!).getLong("id"))
        assertNotNull(prefs().getString(TokenData::class.java.name, null))

        // The login's result reached the form: sign-in is marked passed and, after the form's short
        // pause, the app's main screen starts in place of the sign-in screen.
        assertTrue(prefs().getBoolean("access_login_passed", false))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(DefaultMainActivity::class.java.name, shadowOf(activity).nextStartedActivity?.component?.className)
    }
}
