/*
 * Checks the home screen that DefaultMainActivity starts with for a signed-in teacher.
 * openHomeGrid finds the home fragment and polls its primary grid until the adapter has items or
 * twenty seconds pass. One test checks that tiles appear. The other lays the grid out, taps the
 * timetables tile and checks that the timetables fragment is added under the primary navigation
 * fragment.
 */
package com.priritec.home

import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.priritec.home.ui.fragments.DefaultHomeFragment
import com.priritec.timetable.ui.fragments.DefaultTimetablesFragment
import org.junit.After
import org.junit.Assert.assertNotNull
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
import uk.co.pelrevan.android.ui.DefaultMainActivity
import app.signIn

/**
 * The start: a signed-in teacher opens the launcher, whose start destination is the home screen; its
 * view model loads the teacher's profile from the API stand-in and the grid shows a tile per feature.
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class HomeScreenTest {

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

    /**
     * Depth-first search through each fragment and its child fragment manager. It returns the
     * first DefaultHomeFragment, or null.
     */
    private fun find(manager: FragmentManager): DefaultHomeFragment? {
        for (fragment: Fragment in manager.fragments) {
            if (fragment is DefaultHomeFragment) return fragment
            find(fragment.childFragmentManager)?.let { return it }
        }
        return null
    }

    private fun openHomeGrid(): Pair<DefaultMainActivity, RecyclerView> {
        signIn("teacher@northfield.example", "Teach3r-Pass")

        val activity = Robolectric.buildActivity(DefaultMainActivity::class.java).setup().get()
        val home = find(activity.supportFragmentManager)
        assertNotNull(home)
        val grid = home!!.requireView().findViewById<RecyclerView>(R.id.primary_list)
        val deadline = System.currentTimeMillis() + 20_000
        // A missing adapter counts as zero items. On timeout the loop ends without failing, and
        // the test's assertion reports it.
        while ((grid.adapter?.itemCount ?: 0) == 0 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        return activity to grid
    }

    @Test
    fun signedInTeacherSeesTheFeatureTiles() {
        val (_, grid) = openHomeGrid()
        assertTrue((grid.adapter?.itemCount ?: 0) > 0)
    }

    /** The timetable tile opens its screen through the main navigator, which colours the toolbar from the screen's arguments. */
    @Test
    fun theTimetableTileOpensTheTimetable() {
        val (activity, grid) = openHomeGrid()
        // Measuring and laying out the grid creates view holders, and
        // findViewHolderForAdapterPosition returns null for positions without one. The 5000-pixel
        // height is there to fit every tile.
        grid.measure(0, 0)
        grid.layout(0, 0, 1080, 5000)
        val title = activity.getString(R.string.timetablesTitle)
        // The !! throws if any position has no view holder, and first() throws if no tile's title
        // equals the string.
        val tile = (0 until grid.adapter!!.itemCount).map { grid.findViewHolderForAdapterPosition(it)!!.itemView }
            .first { it.findViewById<TextView>(R.id.featureTitle).text == title }
        tile.performClick()
        // Runs the queued navigation so that the destination fragment is attached before the
        // check.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments
            .any { it is DefaultTimetablesFragment })
    }
}
