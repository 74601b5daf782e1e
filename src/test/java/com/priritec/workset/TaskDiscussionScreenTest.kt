/*
 * Drives the discussion screen for two roles against a local API server. The student opens
 * homework 801's details through the home screen's navigator and selects the third tab; the
 * teacher opens the teacher details and pages to the second page. Both tests then wait for the
 * discussion fragment's list to draw the existing comment. The student's test also sends a blank
 * comment and then a real one, and checks the server's comments store, the list and the cleared
 * field. One shared helper lays the list out at a fixed size, so that its rows are bound and can
 * be read.
 */
package com.priritec.workset

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.assignment.detail.WorksetTabsPartial
import app.find
import app.navigation2.AssignmentNavArgs
import app.signIn
import app.waitFor
import com.priritec.home.ui.fragments.DefaultHomeFragment
import com.priritec.workset.ui.fragments.DefaultDiscussionFragment
import com.priritec.workset.ui.fragments.DefaultWorksetDetailsContentFragment
import org.junit.After
import org.junit.Assert.assertEquals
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
import uk.co.pelrevan.android.ui.fragments.intents.WorksetDetailsContentFragmentIntent
import uk.co.pelrevan.android.ui.fragments.intents.WorksetTeacherDetailsContentFragmentIntent
import app.navigation2.AssignmentTabArgs
import androidx.viewpager.widget.ViewPager
import app.texts

/**
 * A task's discussion: the student opens her task's details as her to-do list opens them, turns to
 * the discussion tab, reads the teacher's comment and posts one of her own, which the server keeps;
 * the teacher's task details have the discussion as their next page.
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class TaskDiscussionScreenTest {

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

    /** The texts of the list's rows as they are drawn. */
    private fun shown(list: RecyclerView): List<String> {
        // Measuring and laying out by hand makes the RecyclerView bind rows under Robolectric; the
        // tall height lets more rows bind at once.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 5000)
        // Positions with no bound holder are dropped by mapNotNull, so only laid-out rows are
        // read; with no adapter the range is empty.
        return (0 until (list.adapter?.itemCount ?: 0)).mapNotNull { list.findViewHolderForAdapterPosition(it)?.itemView }
            .flatMap { texts(it) }
    }

    @Test
    fun aStudentReadsHerTasksDiscussionAndPostsAComment() {
        signIn("amy.ward", "Stud3nt-Pass")
        val activity = Robolectric.buildActivity(DefaultMainActivity::class.java).setup().get()
        val home = find(activity.supportFragmentManager, DefaultHomeFragment::class.java)!!
        home.navigator!!.navigate(WorksetDetailsContentFragmentIntent(
            AssignmentNavArgs(dataAccessId = 21L, assignmentType = "homework", assignmentId = 801L, todoId = 1001L)))
        shadowOf(Looper.getMainLooper()).idle()

        val content = find(activity.supportFragmentManager, DefaultWorksetDetailsContentFragment::class.java)!!
        val tabs = (content.reasonsRepository as WorksetTabsPartial).tabLayout!!
        // The student's details have three tabs, and the discussion is the one at index 2.
        assertEquals(3, tabs.tabCount)
        tabs.getTabAt(2)!!.select()
        shadowOf(Looper.getMainLooper()).idle()

        var discussion: DefaultDiscussionFragment? = null
        // The fragment is looked up again on each poll, since it may not exist until the tab
        // change has taken effect; the wait ends once its view is created.
        waitFor { discussion = find(activity.supportFragmentManager, DefaultDiscussionFragment::class.java); discussion?.view != null }
        val root = discussion!!.requireView()
        val list = discussion!!.reasonsRepository!!.recyclerView!!
        waitFor { "Remember to show your working." in shown(list) }
        assertTrue(shown(list).toString(), "Remember to show your working." in shown(list))

        // A blank comment is not sent; the one she writes is.
        root.findViewById<View>(R.id.sendButton).performClick()
        // The text is set only after the first click, so that click ran with an empty field.
        root.findViewById<EditText>(R.id.commentField).setText("I have finished question 5.")
        root.findViewById<View>(R.id.sendButton).performClick()

        // The server keeps it on the task (the only comment added), and the thread loaded again shows it.
        waitFor { "I have finished question 5." in shown(list) }
        // drop(1) sets aside the one comment the store held before the test; a size of 1 then
        // shows that the blank send added nothing.
        val kept = server.store().all("comments").drop(1)
        assertEquals(1, kept.size)
        assertEquals("I have finished question 5.", kept[0].get("message").asString)
        // commentable_id matches the assignmentId the details were opened with, and user_id
        // matches the dataAccessId 21.
        assertEquals(801L, kept[0].get("commentable_id").asLong)
        assertEquals(21L, kept[0].get("user_id").asLong)
        // Once the thread has loaded again, her comment shows once.
        app.settle()
        // Counts exact matches, so a row drawn twice after the thread reloads fails the test.
        assertEquals(shown(list).toString(), 1, shown(list).count { it == "I have finished question 5." })
        // The field is expected to be empty once a send has gone through.
        assertEquals("", root.findViewById<EditText>(R.id.commentField).text.toString())
    }

    @Test
    fun aTeacherTurnsToHerTasksDiscussion() {
        signIn("teacher@northfield.example", "Teach3r-Pass")
        val activity = Robolectric.buildActivity(DefaultMainActivity::class.java).setup().get()
        val home = find(activity.supportFragmentManager, DefaultHomeFragment::class.java)!!
        // The teacher's intent takes 11L, 801L and the type as positional arguments, and opens a
        // pager instead of the student's tabs.
        home.navigator!!.navigate(WorksetTeacherDetailsContentFragmentIntent(AssignmentTabArgs(11L, 801L, "homework")))
        shadowOf(Looper.getMainLooper()).idle()

        val pager = activity.findViewById<ViewPager>(R.id.teacher_details_pager)
        // The teacher's pager has two pages, and the discussion is at index 1; the idle below lets
        // the page change take effect.
        assertEquals(2, pager.adapter!!.count)
        pager.currentItem = 1
        shadowOf(Looper.getMainLooper()).idle()

        var discussion: DefaultDiscussionFragment? = null
        waitFor { discussion = find(activity.supportFragmentManager, DefaultDiscussionFragment::class.java); discussion?.view != null }
        val list = discussion!!.reasonsRepository!!.recyclerView!!
        // The same comment the student reads is expected here, loaded for homework 801 through the
        // teacher's page.
        waitFor { "Remember to show your working." in shown(list) }
        assertTrue(shown(list).toString(), "Remember to show your working." in shown(list))
    }
}
