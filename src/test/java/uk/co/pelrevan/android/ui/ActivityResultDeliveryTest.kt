/*
 * Signs a student in to get a real token, then resets the preferences so the sign-in activity
 * opens on the third-party sign-in. The reset stores a school, marks the splash as passed and
 * removes the login flag. Clicking the screen's primary button starts the web sign-in for a
 * result, and the test hands back RESULT_OK with the token. It checks that the progress bar shows
 * at once, then waits for sign-in to finish and set the login flag again. The server is stopped in
 * finally, so a failed assertion does not leave it running.
 */
package uk.co.pelrevan.android.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import androidx.test.core.app.ApplicationProvider
import app.find
import app.json.adapters.SchoolAdapter
import app.signIn
import app.waitFor
import com.google.gson.GsonBuilder
import com.priritec.auth.ui.DefaultSignInActivity
import com.priritec.auth.ui.fragments.DefaultThirdPartyAuthFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.ConscryptMode
import stubs.api.ApiServer
import uk.co.pelrevan.android.R
import uk.co.pelrevan.android.models.School

/**
 * An activity result reaches the fragment that asked for it once: the RM Unify web sign-in's token
 * comes back to the third-party sign-in, which shows its progress while the sign-in runs (a second
 * hand-on of the same result, under AndroidX's request code, would hide it again).
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class ActivityResultDeliveryTest {

    @Test
    fun theWebSignInsResultReachesItsFragmentOnce() {
        val server = ApiServer.start()
        try {
            val background = signIn("amy.ward", "Stud3nt-Pass")
            // The token of the account just signed in is reused as the web sign-in's answer.
            val token = background.getToken(background.account!!)!!.smhwToken!!
            val context = ApplicationProvider.getApplicationContext<Context>()
            val prefs = context.getSharedPreferences("uk.co.pelrevan.android.SatchelApp", Context.MODE_PRIVATE)
            val school = School().apply { id = 1L; name = "Northfield Academy"; subdomain = "northfield" }
            // The school is written as JSON through SchoolAdapter; removing access_login_passed
            // sends the activity back to sign-in.
            prefs.edit().putString(School::class.java.name, GsonBuilder().registerTypeAdapter(School::class.java, SchoolAdapter()).create().toJson(school))
                .putBoolean("access_splash_passed", true).remove("access_login_passed").commit()
            val activity = Robolectric.buildActivity(DefaultSignInActivity::class.java).setup().get()
            // Idling the main looper runs pending fragment transactions, so the third-party
            // fragment exists before it is looked up.
            shadowOf(Looper.getMainLooper()).idle()
            val screen = find(activity.supportFragmentManager, DefaultThirdPartyAuthFragment::class.java)!!.requireView()

            screen.findViewById<Button>(R.id.button_green_primary).performClick()
            val started = shadowOf(activity).nextStartedActivityForResult
            // The result carries the token under the "smhw_token" key of the "expectedAttributes"
            // bundle.
            shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK,
                Intent().putExtra("expectedAttributes", Bundle().apply { putString("smhw_token", token) }))

            // Checked straight after delivery, because a second delivery of the same result would
            // already have hidden the progress.
            assertEquals(View.VISIBLE, screen.findViewById<ProgressBar>(R.id.progress_green).visibility)
            // access_login_passed, removed above, is set again only once the token sign-in
            // completes.
            waitFor { prefs.getBoolean("access_login_passed", false) }
            assertTrue(prefs.getBoolean("access_login_passed", false))
        } finally {
            server.stop()
        }
    }
}
