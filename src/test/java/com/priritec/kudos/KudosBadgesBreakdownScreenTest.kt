/*
 * UI tests for a student's badges breakdown. Each test gets a fresh stub ApiServer in @Before,
 * which @After stops. openBreakdown runs the whole path: sign in, build the main activity, tap the
 * home grid's profile tile, wait for the card to bind, tap its badges link, then wait for named
 * badge rows. The first test checks those rows. The second taps the first row and reads the second
 * breakdown fragment that it opens.
 */
package com.priritec.kudos

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import adapter2.FilterableAdapter
import app.constants.ViewIds
import app.kudos.items.BadgeCountItemModel
import app.kudos.items.BadgesBreakdownItemModel
import app.navigation4.IdRes
import app.ui.features.GridAppFeatureRow
import com.priritec.home.ui.fragments.DefaultHomeFragment
import com.priritec.kudos.ui.fragments.DefaultKudosBadgesBreakdownFragment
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
import uk.co.pelrevan.android.ui.fragments.intents.KudosStudentProfileFragmentIntent
import app.find
import app.waitFor
import app.signIn

/**
 * A student's badges breakdown: from her kudos card (the home grid's kudos tile), the badges link
 * shows the badges she was awarded, from the API stand-in, each with how often.
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class KudosBadgesBreakdownScreenTest {

    private lateinit var server: ApiServer

    @Before
    fun startServer() {
        server = ApiServer.start()
    }

    @After
    fun stopServer() {
        // The app settles before the server stops, so any work it still has runs while the server
        // is up.
        app.settle()
        server.stop()
    }

    /** Signs Amy in, opens her kudos card from the home grid and its badges link. */
    private fun openBreakdown(): Pair<DefaultMainActivity, List<BadgeCountItemModel>> {
        signIn("amy.ward", "Stud3nt-Pass")

        // setup() takes the activity through create, start and resume, so its home fragment exists
        // before it is looked up.
        val activity = Robolectric.buildActivity(DefaultMainActivity::class.java).setup().get()
        val home = find(activity.supportFragmentManager, DefaultHomeFragment::class.java)!!
        val grid = home.requireView().findViewById<RecyclerView>(R.id.primary_list)
        // The grid fills asynchronously. Searching it while empty would make first() throw
        // NoSuchElementException.
        waitFor { (grid.adapter?.itemCount ?: 0) > 0 }
        val tiles = grid.adapter as FilterableAdapter
        // Lays the grid out in a 1080x1920 box so RecyclerView creates view holders.
        // findViewHolderForAdapterPosition returns null for positions that were never laid out,
        // and the !! would then throw.
        grid.measure(0, 0)
        grid.layout(0, 0, 1080, 1920)
        // Taps the first tile whose destination is the student profile intent. The cast fails if
        // any earlier tile is not a GridAppFeatureRow.
        grid.findViewHolderForAdapterPosition((0 until tiles.itemCount).first {
            (tiles.getItem(it) as GridAppFeatureRow).destination is KudosStudentProfileFragmentIntent
        })!!.itemView.performClick()

        var card: View? = null
        // The card's view exists before its data binds, so the wait is keyed on the name text.
        // Clicking earlier could hit an unbound link.
        waitFor {
            card = find(activity.supportFragmentManager, DefaultKudosStudentProfileFragment::class.java)?.view
            card?.findViewById<TextView>(ViewIds.name)?.text?.isNotEmpty() == true
        }
        card!!.findViewById<View>(ViewIds.breakdownBadges).performClick()

        var badges: List<BadgeCountItemModel> = emptyList()
        waitFor {
            val rows = find(activity.supportFragmentManager, DefaultKudosBadgesBreakdownFragment::class.java)
                ?.view?.findViewById<RecyclerView>(IdRes.recycler_view)?.adapter as? FilterableAdapter
            // The as? cast and orEmpty() turn a missing fragment or adapter into an empty list
            // rather than an exception. Requiring every name to be non-empty waits for bound data,
            // not just rows.
            badges = rows?.let { (0 until it.itemCount).map { i -> it.getItem(i) as BadgeCountItemModel } }.orEmpty()
            badges.isNotEmpty() && badges.all { it.getName().isNotEmpty() }
        }
        // The activity is returned too, so a test can keep navigating from where the breakdown
        // left off.
        return activity to badges
    }

    @Test
    fun theCardsBadgesLinkShowsHerBadges() {
        val badges = openBreakdown().second
        // Amy's one award: Star Reader, once.
        assertEquals(listOf("Star Reader"), badges.map { it.getName() })
        assertEquals(listOf(1), badges.map { it.count })
    }

    @Test
    fun aBadgeOfTheBreakdownListsItsAwardsOnly() {
        val activity = openBreakdown().first
        // Kept so the wait below can tell this fragment apart from the second breakdown fragment
        // that the tap opens.
        val breakdown = find(activity.supportFragmentManager, DefaultKudosBadgesBreakdownFragment::class.java)!!
        val grid = breakdown.requireView().findViewById<RecyclerView>(IdRes.recycler_view)
        grid.measure(0, 0)
        grid.layout(0, 0, 1080, 1920)
        // Position 0 is the only row, as the first test's single-badge result shows.
        grid.findViewHolderForAdapterPosition(0)!!.itemView.performClick()

        var awards: List<BadgesBreakdownItemModel> = emptyList()
        waitFor {
            val opened = find(activity.supportFragmentManager, DefaultKudosBadgesBreakdownFragment::class.java)
            // The first breakdown stays in the fragment manager. takeIf skips it, so only a
            // different instance's rows are read.
            val rows = opened?.takeIf { it !== breakdown }?.view
                ?.findViewById<RecyclerView>(IdRes.recycler_view)?.adapter as? FilterableAdapter
            // mapNotNull with as? drops any row that is not a BadgesBreakdownItemModel. The wait
            // ends once at least one award row is bound.
            awards = rows?.let { (0 until it.itemCount).mapNotNull { i -> it.getItem(i) as? BadgesBreakdownItemModel } }.orEmpty()
            awards.isNotEmpty()
        }
        // The list of Star Reader's awards, without the tabs.
        assertEquals(listOf("Star Reader"), awards.map { it.getBadgeName() })
    }
}
