/*
 * Runs one signed-in session through two Back presses against the stub API server. The server is
 * started before the test and stopped after it. The test opens the timetables row from home's list
 * and idles the main looper so each fragment transaction commits. After each press it checks which
 * fragments are present by class.
 */
package uk.co.pelrevan.android.ui

import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import app.find
import app.row
import app.signIn
import com.priritec.home.ui.fragments.DefaultHomeFragment
import com.priritec.timetable.ui.fragments.DefaultTimetablesFragment
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.ConscryptMode
import stubs.api.ApiServer
import uk.co.pelrevan.android.R

/**
 * The Back key in the main activity: on a screen pushed over home it returns to home; on home, where
 * no screen takes it, the activity's own back finishes the activity (the press does not go round the
 * back dispatcher again).
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class BackPressScreenTest {

    private lateinit var server: ApiServer

    @Before
    fun startServer() {
        server = ApiServer.start()
    }

    @After
    fun stopServer() {
        // app.settle() runs before server.stop() so that work the activity started against the
        // stub server can end while the server still answers.
        app.settle()
        server.stop()
    }

    @Test
    fun backReturnsFromAPushedScreenAndLeavesFromHome() {
        signIn("teacher@northfield.example", "Teach3r-Pass")
        val activity = Robolectric.buildActivity(DefaultMainActivity::class.java).setup().get()
        val home = find(activity.supportFragmentManager, DefaultHomeFragment::class.java)!!
        row(home.requireView().findViewById<RecyclerView>(R.id.primary_list), activity.getString(R.string.timetablesTitle))!!.performClick()
        // Clicking the row only queues the navigation, so the looper must idle before the
        // timetables fragment can be found.
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(find(activity.supportFragmentManager, DefaultTimetablesFragment::class.java))

        activity.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(find(activity.supportFragmentManager, DefaultTimetablesFragment::class.java))
        assertNotNull(find(activity.supportFragmentManager, DefaultHomeFragment::class.java))
        assertFalse(activity.isFinishing)

        // The second press lands on home, where no screen takes it, so the only outcome the test
        // accepts is the activity finishing.
        activity.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)
    }
}
