/*
 * Checks the support activity under Robolectric with a local ApiServer. A signed-in student opens
 * it, its action bar must show the up affordance, and a call to onRequestFinished schedules its
 * finish on the main looper.
 */
package com.priritec.misc

import android.os.Looper
import androidx.appcompat.app.ActionBar
import app.signIn
import com.priritec.misc.ui.DefaultSupportActivity
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.ConscryptMode
import stubs.api.ApiServer

/**
 * The support (licences) activity: it opens with its toolbar's up button and, once its request has finished,
 * closes itself three seconds later.
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class SupportActivityTest {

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
    fun itClosesThreeSecondsAfterItsRequestFinished() {
        signIn("amy.ward", "Stud3nt-Pass")
        val activity = Robolectric.buildActivity(DefaultSupportActivity::class.java).setup().get()
        // DISPLAY_HOME_AS_UP is one bit of displayOptions, and masking with it tests that bit
        // alone.
        assertTrue(activity.supportActionBar!!.displayOptions and ActionBar.DISPLAY_HOME_AS_UP != 0)

        activity.onRequestFinished(true)
        // Robolectric's paused main looper advances in simulated time. At 2.9 s the activity is
        // not yet finishing; 200 ms more takes it past 3 s, and by then it is.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900))
        assertFalse(activity.isFinishing)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        assertTrue(activity.isFinishing)
    }
}
