/*
 * UI tests for the kudos reasons list, opened by direct navigation for one student with deductMode
 * false or true. The class has its own depth-first fragment search and wait loop, which idle the
 * main looper and poll for rows. It then returns the reason names in adapter order.
 */
package com.priritec.kudos

import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import adapter2.FilterableAdapter
import app.base2.SchoolView
import app.kudos.items.KudosReasonItem
import app.navigation2.AssignmentStudentsArgs
import com.priritec.kudos.ui.fragments.DefaultKudosReasonsFragment
import org.junit.After
import org.junit.Assert.assertEquals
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
import uk.co.pelrevan.android.ui.fragments.intents.KudosReasonsFragmentIntent
import app.signIn

/**
 * Kudos reasons: opened for a student in award mode, the screen lists the school's positive
 * reasons from the API stand-in in name order; in deduct mode only the negative ones.
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class KudosReasonsScreenTest {

    private lateinit var server: ApiServer

    @Before
    fun startServer() {
        server = ApiServer.start()
    }

    @After
    fun stopServer() {
        // The app settles before the server stops.
        app.settle()
        server.stop()
    }

    /**
     * Searches depth-first through each fragment and its child fragment managers. It returns the
     * first DefaultKudosReasonsFragment found, or null.
     */
    private fun find(manager: FragmentManager): DefaultKudosReasonsFragment? {
        for (fragment: Fragment in manager.fragments) {
            if (fragment is DefaultKudosReasonsFragment) return fragment
            // The recursion reaches fragments nested inside host fragments, which a scan of the
            // top-level manager alone would miss.
            find(fragment.childFragmentManager)?.let { return it }
        }
        return null
    }

    private fun reasonsShown(deductMode: Boolean): List<String> {
        signIn("teacher@northfield.example", "Teach3r-Pass")
        val activity = Robolectric.buildActivity(DefaultMainActivity::class.java).setup().get()
        // The teacher's id from the token becomes the first argument of AssignmentStudentsArgs,
        // along with student 21 and the deductMode flag.
        val teacherId = (activity as SchoolView).tokenData!!.userId

        (activity as SchoolView).permissions.navigateTo(KudosReasonsFragmentIntent(
            AssignmentStudentsArgs(teacherId, listOf(21L), emptyList(), 1L, deductMode, false)))

        var list: RecyclerView? = null
        // The loop gives up after 20 seconds of wall-clock time. If no rows appeared by then,
        // list!! below fails the test.
        val deadline = System.currentTimeMillis() + 20_000
        while (System.currentTimeMillis() < deadline) {
            // Each pass idles the main looper so posted UI work, such as binding loaded reasons,
            // runs before the list is checked.
            shadowOf(Looper.getMainLooper()).idle()
            list = find(activity.supportFragmentManager)?.view?.findViewById(R.id.recyclerView)
            if ((list?.adapter?.itemCount ?: 0) > 0) break
            // Sleeps 50 ms between passes, so work off the main thread can progress between looper
            // idles.
            Thread.sleep(50)
        }
        val rows = list!!.adapter as FilterableAdapter
        // Names come back in adapter order. getName()!! throws if any row has a null name.
        return (0 until rows.itemCount).map { (rows.getItem(it) as KudosReasonItem).getName()!! }
    }

    @Test
    fun awardModeListsThePositiveReasons() {
        assertEquals(listOf("Great effort", "Helping others"), reasonsShown(deductMode = false))
    }

    @Test
    fun deductModeListsTheNegativeReasons() {
        assertEquals(listOf("Missing homework"), reasonsShown(deductMode = true))
    }
}
