/*
 * Signs a teacher in, launches DefaultMainActivity and follows the UI from the home grid to the
 * attendance classes screen. openMyClasses uses waitFor to wait for each step's data. It clicks
 * the grid tile whose destination is AttendanceTeacherClassesFragmentIntent, waits for the
 * fragment's presenter to hold classes, selects tab index 1 and idles the main looper. It then
 * returns that tab's rows as ClassListItems. Each test gets a new ApiServer, and one test edits a
 * stored class group before the screen opens.
 */
package com.priritec.attendance

import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import adapter2.FilterableAdapter
import app.attendance.ClassListItem
import app.attendance.register.ClassGroupsView
import app.ui.features.GridAppFeatureRow
import com.priritec.attendance.ui.fragments.DefaultAttendanceTeacherClassesFragment
import com.priritec.home.ui.fragments.DefaultHomeFragment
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
import uk.co.pelrevan.android.ui.fragments.intents.AttendanceTeacherClassesFragmentIntent
import app.find
import app.waitFor
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import app.signIn

/**
 * Attendance for a teacher: the attendance tile of the home grid opens the class list, which loads
 * the teacher's classes from the API stand-in; its "my classes" tab lists the classes the teacher
 * teaches or has marked as favourite, under their group header.
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class AttendanceClassesScreenTest {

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
    fun attendanceTileOpensTheTeachersClasses() {
        val items = openMyClasses()
        // The first row is a header and the second a class.
        assertEquals(listOf(true, false), items.map { it.shouldUseAsHeader() })
        // main is only set inside openMyClasses, so it can be read here only after that call.
        assertEquals(main.getString(R.string.favourites), items[0].header)
        assertEquals("7W Maths", items[1].getName())
        assertEquals(true, items[1].isFavourite)
    }

    @Test
    fun aFavouriteClassWithNoTeachersStaysInMyClasses() {
        // Empties teacher_ids of class group 601 in the server's store before sign-in, so the
        // class can appear only as a favourite.
        server.store().update("class_groups", 601L, JsonObject().apply { add("teacher_ids", JsonArray()) })
        val items = openMyClasses()
        // Header rows are dropped so that only the class names are compared.
        assertEquals(listOf("7W Maths"), items.filter { !it.shouldUseAsHeader() }.map { it.getName() })
    }

    /**
     * Assigned at the end of openMyClasses so tests can resolve strings afterwards; reading it
     * before that throws UninitializedPropertyAccessException.
     */
    private lateinit var main: DefaultMainActivity

    private fun openMyClasses(): List<ClassListItem> {
        signIn("teacher@northfield.example", "Teach3r-Pass")

        val activity = Robolectric.buildActivity(DefaultMainActivity::class.java).setup().get()
        val home = find(activity.supportFragmentManager, DefaultHomeFragment::class.java)!!
        val grid = home.requireView().findViewById<RecyclerView>(R.id.primary_list)
        // The grid fills asynchronously, so the tile lookup waits until the adapter holds at least
        // one item.
        waitFor { (grid.adapter?.itemCount ?: 0) > 0 }
        val tiles = grid.adapter as FilterableAdapter
        // first throws NoSuchElementException if no tile leads to the attendance classes screen.
        val attendance = (0 until tiles.itemCount).first {
            (tiles.getItem(it) as GridAppFeatureRow).destination is AttendanceTeacherClassesFragmentIntent
        }
        // Measuring the grid and laying it out at 1080 by 1920 creates its view holders; without
        // that, findViewHolderForAdapterPosition has nothing to return.
        grid.measure(0, 0)
        grid.layout(0, 0, 1080, 1920)
        grid.findViewHolderForAdapterPosition(attendance)!!.itemView.performClick()

        var classes: DefaultAttendanceTeacherClassesFragment? = null
        // The fragment is looked up again on every poll, because it is only added after the click
        // and its presenter loads the classes later still.
        waitFor {
            classes = find(activity.supportFragmentManager, DefaultAttendanceTeacherClassesFragment::class.java)
            classes?.presenter?.getClasses() != null
        }
        // The object returned by getReasonsRepository is cast to ClassGroupsView to reach its tab
        // layout and list.
        val view = classes!!.getReasonsRepository() as ClassGroupsView
        view.tabLayout!!.getTabAt(1)!!.select()
        // Idling the main looper lets the work posted by the tab selection run before the rows are
        // read.
        shadowOf(Looper.getMainLooper()).idle()

        val rows = view.recyclerView!!.adapter as FilterableAdapter
        main = activity
        return (0 until rows.itemCount).map { rows.getItem(it) as ClassListItem }
    }
}
