package com.priritec.documents

import adapter2.FilterableAdapter
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.features.GridAppFeatureRow
import com.priritec.documents.ui.fragments.DefaultDocumentListFragment
import com.priritec.home.ui.fragments.DefaultHomeFragment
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
import uk.co.pelrevan.android.ui.fragments.intents.DocumentListFragmentIntent
import app.find
import app.waitFor
import app.signIn

/**
 * Documents for a student: the documents tile of the home grid opens the document list, which pages
 * the student's linked documents from the API stand-in into the database and shows each by name.
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class DocumentListScreenTest {

    private lateinit var server: ApiServer

    @Before
    fun startServer() {
        server = ApiServer.start()
    }

    @After
    fun stopServer() {
        server.stop()
    }

    @Test
    fun documentsTileListsTheStudentsDocuments() {
        signIn("amy.ward", "Stud3nt-Pass")

        val activity = Robolectric.buildActivity(DefaultMainActivity::class.java).setup().get()
        val home = find(activity.supportFragmentManager, DefaultHomeFragment::class.java)!!
        val grid = home.requireView().findViewById<RecyclerView>(R.id.primary_list)
        waitFor { (grid.adapter?.itemCount ?: 0) > 0 }
        val tiles = grid.adapter as FilterableAdapter
        val documents = (0 until tiles.itemCount).first {
            (tiles.getItem(it) as GridAppFeatureRow).destination is DocumentListFragmentIntent
        }
        grid.measure(0, 0)
        grid.layout(0, 0, 1080, 1920)
        grid.findViewHolderForAdapterPosition(documents)!!.itemView.performClick()

        var list: RecyclerView? = null
        waitFor {
            list = find(activity.supportFragmentManager, DefaultDocumentListFragment::class.java)
                ?.view?.findViewById(R.id.recyclerView)
            (list?.adapter?.itemCount ?: 0) >= 2
        }
        assertNotNull(list)
        list!!.measure(0, 0)
        list!!.layout(0, 0, 1080, 1920)
        val names = (0 until list!!.adapter!!.itemCount).map {
            list!!.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.name).text.toString()
        }
        assertEquals(setOf("Autumn term report", "Trip consent form"), names.toSet())
    }
}
