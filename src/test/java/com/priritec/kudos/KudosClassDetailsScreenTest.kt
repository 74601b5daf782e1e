package com.priritec.kudos

import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.constants.ViewIds
import app.navigation4.IdRes
import adapter2.FilterableAdapter
import app.breakdown.AwardDashboardView
import app.kudos.items.ClassGroupModel
import app.ui.features.GridAppFeatureRow
import com.priritec.home.ui.fragments.DefaultHomeFragment
import com.priritec.kudos.ui.fragments.DefaultKudosClassDetailsFragment
import com.priritec.kudos.ui.fragments.DefaultKudosClassStudentsFragment
import com.priritec.kudos.ui.fragments.DefaultKudosClassesFragment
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
import uk.co.pelrevan.android.ui.fragments.intents.KudosClassesFragmentIntent
import java.time.Duration
import app.find
import app.waitFor
import app.signIn

/**
 * Kudos for a teacher: a class of the kudos class list opens the class's details, whose first page
 * lists the class's students from the API stand-in with their points.
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class KudosClassDetailsScreenTest {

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

    private fun click(list: RecyclerView, position: Int) {
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    @Test
    fun aClassOfTheKudosListOpensItsStudents() {
        signIn("teacher@northfield.example", "Teach3r-Pass")

        val activity = Robolectric.buildActivity(DefaultMainActivity::class.java).setup().get()
        val home = find(activity.supportFragmentManager, DefaultHomeFragment::class.java)!!
        val grid = home.requireView().findViewById<RecyclerView>(R.id.primary_list)
        waitFor { (grid.adapter?.itemCount ?: 0) > 0 }
        val tiles = grid.adapter as FilterableAdapter
        click(grid, (0 until tiles.itemCount).first {
            (tiles.getItem(it) as GridAppFeatureRow).destination is KudosClassesFragmentIntent
        })

        var classes: RecyclerView? = null
        waitFor {
            classes = find(activity.supportFragmentManager, DefaultKudosClassesFragment::class.java)?.fragmentView?.recyclerView
            (classes?.adapter?.itemCount ?: 0) > 0
        }
        val rows = classes!!.adapter as FilterableAdapter
        click(classes!!, (0 until rows.itemCount).first {
            (rows.getItem(it) as ClassGroupModel).let { model -> !model.shouldUseAsHeader() && model.getName() == "7W Maths" }
        })
        // The details open half a second after the tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))

        var students: RecyclerView? = null
        waitFor {
            find(activity.supportFragmentManager, DefaultKudosClassDetailsFragment::class.java)?.view
                ?.let { it.measure(0, 0); it.layout(0, 0, 1080, 1920) }
            students = (find(activity.supportFragmentManager, DefaultKudosClassStudentsFragment::class.java)
                ?.fragmentView as? AwardDashboardView)?.recyclerView
            (students?.adapter?.itemCount ?: 0) > 1
        }
        students!!.measure(0, 0)
        students!!.layout(0, 0, 1080, 1920)
        val shown = (0 until students!!.adapter!!.itemCount).map {
            students!!.findViewHolderForAdapterPosition(it) as AwardDashboardView.StudentHolder
        }
        assertEquals(listOf("Amy Ward", "Ben Okafor"), shown.map { it.name.text.toString() }.sorted())
        // Amy's one positive praise, from her praise summary.
        assertEquals("+1 / -0", shown.first { it.name.text.startsWith("Amy") }.points.text.toString())

        // The leaderboard tab turns the pager to the class's leaderboard.
        val details = find(activity.supportFragmentManager, DefaultKudosClassDetailsFragment::class.java)!!.requireView()
        details.findViewById<TextView>(ViewIds.p0).performClick()
        assertEquals(1, details.findViewById<ViewPager2>(IdRes.w3).currentItem)
    }
}
