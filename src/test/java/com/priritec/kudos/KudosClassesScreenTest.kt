/*
 * UI test for the teacher's classes list, reached by tapping the classes tile on the home grid.
 * After a stub server starts and the teacher signs in, the test waits for the tile grid, lays it
 * out and taps the tile. It then waits for class rows and checks the header flag, names and header
 * text of each row model.
 */
package com.priritec.kudos

import androidx.recyclerview.widget.RecyclerView
import adapter2.FilterableAdapter
import app.kudos.items.ClassGroupModel
import app.ui.features.GridAppFeatureRow
import com.priritec.home.ui.fragments.DefaultHomeFragment
import com.priritec.kudos.ui.fragments.DefaultKudosClassesFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.ConscryptMode
import stubs.api.ApiServer
import uk.co.pelrevan.android.R
import uk.co.pelrevan.android.ui.DefaultMainActivity
import uk.co.pelrevan.android.ui.fragments.intents.KudosClassesFragmentIntent
import app.find
import app.waitFor
import app.signIn

/**
 * Kudos for a teacher: the kudos tile of the home grid opens the class list, which loads the
 * school's classes from the API stand-in and lists them under their year.
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class KudosClassesScreenTest {

    private lateinit var server: ApiServer

    @Before
    fun startServer() {
        server = ApiServer.start()
    }

    @After
    fun stopServer() {
        // Pending app work settles before the server goes away.
        app.settle()
        server.stop()
    }

    @Test
    fun kudosTileOpensTheTeachersClassList() {
        signIn("teacher@northfield.example", "Teach3r-Pass")

        val activity = Robolectric.buildActivity(DefaultMainActivity::class.java).setup().get()
        val home = find(activity.supportFragmentManager, DefaultHomeFragment::class.java)!!
        val grid = home.requireView().findViewById<RecyclerView>(R.id.primary_list)
        waitFor { (grid.adapter?.itemCount ?: 0) > 0 }
        val tiles = grid.adapter as FilterableAdapter
        // first() throws NoSuchElementException if no tile targets KudosClassesFragmentIntent.
        val kudos = (0 until tiles.itemCount).first {
            (tiles.getItem(it) as GridAppFeatureRow).destination is KudosClassesFragmentIntent
        }
        // Laid out so the chosen tile has a view holder to click.
        grid.measure(0, 0)
        grid.layout(0, 0, 1080, 1920)
        grid.findViewHolderForAdapterPosition(kudos)!!.itemView.performClick()

        var classes: DefaultKudosClassesFragment? = null
        // The fragment is looked up again on each pass, because it only exists after the tap is
        // processed.
        waitFor {
            classes = find(activity.supportFragmentManager, DefaultKudosClassesFragment::class.java)
            (classes?.fragmentView?.recyclerView?.adapter?.itemCount ?: 0) > 0
        }
        assertNotNull(classes)
        val rows = classes!!.fragmentView!!.recyclerView!!.adapter as FilterableAdapter
        // Every row is cast to ClassGroupModel. That includes the header row, which carries the
        // year label.
        val models = (0 until rows.itemCount).map { rows.getItem(it) as ClassGroupModel }
        // One year header, then the year's classes in name order.
        assertEquals(listOf(true, false, false), models.map { it.shouldUseAsHeader() })
        assertEquals(listOf("7W English", "7W Maths"), models.drop(1).map { it.getName() })
        // The header text is read from the first model, the one flagged as a header.
        assertEquals("Year 7", models.first().header)
    }
}
