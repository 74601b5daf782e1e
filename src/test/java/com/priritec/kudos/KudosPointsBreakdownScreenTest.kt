/*
 * UI tests for a student's points breakdown. The first test reaches it from the kudos card's
 * positive button, checks the single praise row, then taps it and waits for the details content to
 * become visible. The second test navigates straight to the breakdown for student 21. It checks
 * that the tab bar is visible, selects the third tab and waits for the list to hide.
 */
package com.priritec.kudos

import app.signIn
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import adapter2.FilterableAdapter
import app.constants.ViewIds
import app.breakdown.TabbedListView
import app.navigation2.StudentArgs
import app.navigation4.IdRes
import app.base2.SchoolView
import app.ui.features.GridAppFeatureRow
import com.priritec.home.ui.fragments.DefaultHomeFragment
import com.priritec.kudos.ui.fragments.DefaultKudosPointsBreakdownDetailsFragment
import com.priritec.kudos.ui.fragments.DefaultKudosPointsBreakdownFragment
import com.priritec.kudos.ui.fragments.DefaultKudosStudentProfileFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.ConscryptMode
import stubs.api.ApiServer
import uk.co.pelrevan.android.R
import uk.co.pelrevan.android.ui.DefaultMainActivity
import uk.co.pelrevan.android.ui.fragments.intents.KudosPointsBreakdownFragmentIntent
import uk.co.pelrevan.android.ui.fragments.intents.KudosStudentProfileFragmentIntent
import app.find
import app.waitFor

/**
 * A student's points breakdown: from her kudos card (the home grid's kudos tile), the points
 * button lists her praises from the API stand-in; a praise opens its details.
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class KudosPointsBreakdownScreenTest {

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
     * Gives the list a 1080x1920 layout pass so view holders exist.
     * findViewHolderForAdapterPosition returns null for positions that were never laid out.
     */
    private fun layOut(list: RecyclerView) {
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
    }

    @Test
    fun theCardsPointsListHerPraisesAndAPraiseOpensItsDetails() {
        val background = signIn("amy.ward", "Stud3nt-Pass")

        val activity = Robolectric.buildActivity(DefaultMainActivity::class.java).setup().get()
        val home = find(activity.supportFragmentManager, DefaultHomeFragment::class.java)!!
        val grid = home.requireView().findViewById<RecyclerView>(R.id.primary_list)
        waitFor { (grid.adapter?.itemCount ?: 0) > 0 }
        val tiles = grid.adapter as FilterableAdapter
        // Must run before the holder lookup below, or the !! on a null holder would throw.
        layOut(grid)
        grid.findViewHolderForAdapterPosition((0 until tiles.itemCount).first {
            (tiles.getItem(it) as GridAppFeatureRow).destination is KudosStudentProfileFragmentIntent
        })!!.itemView.performClick()

        var card: View? = null
        waitFor {
            card = find(activity.supportFragmentManager, DefaultKudosStudentProfileFragment::class.java)?.view
            // The wait is keyed on the name text, so the button is clicked only after the card has
            // bound its student.
            card?.findViewById<TextView>(ViewIds.name)?.text?.isNotEmpty() == true
        }
        card!!.findViewById<View>(ViewIds.positiveButton).performClick()

        var list: RecyclerView? = null
        waitFor {
            // The fragment is looked up again on each pass until it has attached and its adapter
            // has rows.
            list = find(activity.supportFragmentManager, DefaultKudosPointsBreakdownFragment::class.java)
                ?.view?.findViewById(IdRes.recyclerView)
            (list?.adapter?.itemCount ?: 0) > 0
        }
        // The list is laid out after loading, so position 0 has a holder.
        layOut(list!!)
        val row = list!!.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals(1, list!!.adapter!!.itemCount)
        assertEquals("Great effort", row.findViewById<TextView>(ViewIds.description).text.toString())
        // The points column shows the praise's value without a sign.
        assertEquals("2", row.findViewById<TextView>(ViewIds.points).text.toString())

        row.performClick()
        var details: View? = null
        waitFor {
            details = find(activity.supportFragmentManager, DefaultKudosPointsBreakdownDetailsFragment::class.java)?.view
            // The wait holds until the content view is visible, which means the details have
            // loaded.
            details?.findViewById<View>(ViewIds.content)?.visibility == View.VISIBLE
        }
        assertEquals("Great effort", details!!.findViewById<TextView>(ViewIds.description).text.toString())
        assertEquals("Amy Ward", details!!.findViewById<TextView>(ViewIds.user_name).text.toString())
    }

    @Test
    fun herBreakdownShowsItsTabsAndTheNegativeTabListsNoneOfHerPraise() {
        signIn("amy.ward", "Stud3nt-Pass")
        // Built after sign-in so tokenData is set for the navigation below.
        val activity = Robolectric.buildActivity(DefaultMainActivity::class.java).setup().get()
        (activity as SchoolView).permissions.navigateTo(KudosPointsBreakdownFragmentIntent(
            StudentArgs((activity as SchoolView).tokenData!!.userId, 21L)))

        var screen: DefaultKudosPointsBreakdownFragment? = null
        waitFor {
            // The wait holds until the breakdown has at least one row, so the tab switch starts
            // from a loaded list.
            screen = find(activity.supportFragmentManager, DefaultKudosPointsBreakdownFragment::class.java)
            (screen?.view?.findViewById<RecyclerView>(IdRes.recyclerView)?.adapter?.itemCount ?: 0) > 0
        }
        // The tab bar shows, so she can switch between all, positive and negative praise.
        val tabs = (screen!!.tabsBinding() as TabbedListView).tabLayout!!
        // The tab bar must be shown, not hidden, before a tab is selected.
        assertEquals(View.VISIBLE, tabs.visibility)
        // Selects index 2, the third tab.
        tabs.getTabAt(2)!!.select()
        // Her one praise is positive.
        waitFor { screen!!.requireView().findViewById<View>(IdRes.recyclerView).visibility == View.GONE }
    }
}
