package com.priritec.documents

import adapter2.FilterableAdapter
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.documents.ui.PullToRefreshListener
import app.ui.features.GridAppFeatureRow
import app.navigation4.IdRes
import app.resources.ids.ResourceIdBlockB
import com.priritec.documents.ui.fragments.DefaultDocumentDetailsFragment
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
import org.robolectric.Shadows.shadowOf
import com.priritec.misc.ui.DefaultViewContentActivity
import uk.co.pelrevan.android.db.entities.Attachment
import uk.co.pelrevan.android.models.Content
import stubs.api.ApiServer
import uk.co.pelrevan.android.R
import uk.co.pelrevan.android.ui.DefaultMainActivity
import uk.co.pelrevan.android.ui.fragments.intents.DocumentListFragmentIntent
import app.find
import app.viewedFile
import app.waitFor
import app.signIn

/**
 * Documents for a student: the documents tile of the home grid opens the document list, which pages
 * the student's linked documents from the API stand-in into the database and shows each by name;
 * a document of the list opens its details, and its file card its file in the content viewer.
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
        app.settle()
        server.stop()
    }

    /** Signs the stand-in's student (or her parent) in, opens the documents tile of the home grid and waits for her two documents. */
    private fun openDocumentList(login: String = "amy.ward", password: String = "Stud3nt-Pass"): Pair<DefaultMainActivity, RecyclerView> {
        signIn(login, password)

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
        return activity to list!!
    }

    private fun RecyclerView.row(position: Int): View = findViewHolderForAdapterPosition(position)!!.itemView

    @Test
    fun documentsTileListsTheStudentsDocuments() {
        val list = openDocumentList().second
        val names = (0 until list.adapter!!.itemCount).map {
            list.row(it).findViewById<TextView>(R.id.name).text.toString()
        }
        assertEquals(setOf("Autumn term report", "Trip consent form"), names.toSet())
    }

    @Test
    fun aParentsDocumentsTileListsHerChildsDocuments() {
        val list = openDocumentList("parent@northfield.example", "Par3nt-Pass").second
        assertEquals(2, list.adapter!!.itemCount)
    }

    /** A document the school takes off her list is gone from it once she pulls the list to refresh. */
    @Test
    fun aRefreshDropsADocumentNoLongerListed() {
        val (activity, list) = openDocumentList()
        server.store().delete("xod_linked_documents", 2302)
        PullToRefreshListener(find(activity.supportFragmentManager, DefaultDocumentListFragment::class.java)!!).onRefresh()
        waitFor { list.adapter?.itemCount == 1 }
        assertEquals(1, list.adapter!!.itemCount)
        list.layout(0, 0, 1080, 1920)
        assertEquals("Autumn term report", list.row(0).findViewById<TextView>(R.id.name).text.toString())
    }

    /** A document opened from the list shows its details (the layout, ids and strings at package id 0x7a). */
    @Test
    fun anOpenedDocumentShowsItsDetails() {
        val (activity, list) = openDocumentList()
        val report = (0 until list.adapter!!.itemCount).first {
            list.row(it).findViewById<TextView>(R.id.name).text.toString() == "Autumn term report"
        }
        list.row(report).performClick()

        var details: View? = null
        waitFor {
            details = find(activity.supportFragmentManager, DefaultDocumentDetailsFragment::class.java)?.view
            details?.findViewById<TextView>(ResourceIdBlockB.firstId)?.text?.isNotEmpty() == true
        }
        assertEquals("Type: Report", details!!.findViewById<TextView>(ResourceIdBlockB.firstId).text.toString())
        assertEquals("Autumn term report", details!!.findViewById<TextView>(ResourceIdBlockB.tenthId).text.toString())
        assertEquals("Not yet seen by parents", details!!.findViewById<TextView>(ResourceIdBlockB.fifthId).text.toString())
        assertEquals("Autumn term report.pdf", details!!.findViewById<TextView>(IdRes.attachmentName).text.toString())
    }

    /**
     * The file card of an opened document opens its file in the app's content viewer: the download
     * service runs the download the viewer queued and the viewer shows the file fetched from the stand-in.
     */
    @Test
    fun anOpenedDocumentsFileOpens() {
        val (activity, list) = openDocumentList()
        list.row((0 until list.adapter!!.itemCount).first {
            list.row(it).findViewById<TextView>(R.id.name).text.toString() == "Autumn term report"
        }).performClick()
        var details: View? = null
        waitFor {
            details = find(activity.supportFragmentManager, DefaultDocumentDetailsFragment::class.java)?.view
            details?.findViewById<TextView>(IdRes.attachmentName)?.text?.isNotEmpty() == true
        }

        details!!.findViewById<View>(ResourceIdBlockB.ninthId).performClick()
        val started = ArrayList<Intent>()
        waitFor {
            generateSequence { shadowOf(activity).nextStartedActivity }.forEach { started.add(it) }
            started.any { it.component?.className == DefaultViewContentActivity::class.java.name }
        }
        val opened = started.firstOrNull { it.component?.className == DefaultViewContentActivity::class.java.name }
        assertNotNull(started.toString(), opened)
        assertEquals("Autumn term report.pdf", opened!!.getParcelableExtra<Attachment>(Content::class.java.name)!!.filename)

        // the viewer queues the file's download; the system runs it and the viewer shows the stand-in's bytes
        assertEquals("Autumn term report", viewedFile(opened!!).readLines().first())
    }
}
