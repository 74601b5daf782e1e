/*
 * Drives a student's attendance screens through the UI. Each test signs in as a student, taps the
 * attendance tile of the home grid and waits for the two tabs. Registers are written straight into
 * the ApiServer's store before the screen opens, and one test first sets the school's
 * hide_session_marks flag. The Today tests read the list adapter's items rather than bound rows,
 * comparing names, marks and mark meanings in list order. The statistics test selects the second
 * tab and advances the main looper past the count-up before reading the rate texts.
 */
package com.priritec.attendance

import app.signIn
import adapter2.FilterableAdapter
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.attendance.AttendanceMarkItem2
import app.attendance.MarkMeaning
import app.ui.features.GridAppFeatureRow
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonObject
import com.priritec.attendance.ui.fragments.DefaultAttendanceStatisticsFragment
import com.priritec.attendance.ui.fragments.DefaultAttendanceStudentMarkListFragment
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
import uk.co.pelrevan.android.ui.fragments.intents.AttendanceFragmentIntent
import app.find
import app.waitFor
import java.time.Duration
import java.time.LocalDate

/**
 * Attendance for a student: the attendance tile of the home grid opens her attendance tabs; the
 * "Today" tab lists today's marks from the registers her teachers took (on the API stand-in), and
 * the statistics tab shows her attendance figures.
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class StudentAttendanceScreenTest {

    /**
     * A fresh server is started for each test, so registers created by one test are not seen by
     * the next.
     */
    private lateinit var server: ApiServer

    @Before
    fun startServer() {
        server = ApiServer.start()
    }

    @After
    fun stopServer() {
        // Settles pending work before the server is stopped.
        app.settle()
        server.stop()
    }

    @Test
    fun todayTabListsTheStudentsMarks() {
        // Two registers are created for the same day: a lesson marked "/" and an am_session marked
        // "N". The expected order below lists the lesson first.
        register("lesson", "/")
        register("am_session", "N")
        val activity = openAttendance()

        var marks: DefaultAttendanceStudentMarkListFragment? = null
        // The fragment is looked up again on every check, because it may not exist yet on the
        // first one.
        waitFor {
            marks = find(activity.supportFragmentManager, DefaultAttendanceStudentMarkListFragment::class.java)
            ((marks?.view?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter?.itemCount) ?: 0) > 0
        }
        val rows = marks!!.requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter as FilterableAdapter
        // Items come from the adapter, not from bound views, so no measure or layout is needed
        // here.
        val items = (0 until rows.itemCount).map { rows.getItem(it) as AttendanceMarkItem2 }
        assertEquals(listOf("7W Maths", "AM session"), items.map { it.getName() })
        assertEquals(listOf("/", "N"), items.map { it.getMark() })
        assertEquals(listOf(MarkMeaning.PRESENT, MarkMeaning.UNAUTHORISED_ABSENCE), items.map { it.markMeaningType })
    }

    @Test
    fun marksOfAKindTheSchoolHidesComeWithoutTheirMark() {
        // School 1 gets hide_session_marks before sign-in. Expected: the lesson keeps "/" with
        // PRESENT, and the am_session row comes back as "-" with NO_MARK.
        server.store().update("schools", 1, JsonObject().apply { addProperty("hide_session_marks", true) })
        register("lesson", "/")
        register("am_session", "N")
        val activity = openAttendance()

        var marks: DefaultAttendanceStudentMarkListFragment? = null
        waitFor {
            marks = find(activity.supportFragmentManager, DefaultAttendanceStudentMarkListFragment::class.java)
            ((marks?.view?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter?.itemCount) ?: 0) > 0
        }
        val rows = marks!!.requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter as FilterableAdapter
        val items = (0 until rows.itemCount).map { rows.getItem(it) as AttendanceMarkItem2 }
        assertEquals(listOf("/", "-"), items.map { it.getMark() })
        assertEquals(listOf(MarkMeaning.PRESENT, MarkMeaning.NO_MARK), items.map { it.markMeaningType })
    }

    @Test
    fun statisticsTabShowsTheStudentsFigures() {
        val activity = openAttendance()
        val tabs = activity.findViewById<TabLayout>(R.id.tabLayout)
        // The tab titles are checked in order before the second tab is selected.
        assertEquals(listOf("Today", "Statistics"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        tabs.getTabAt(1)!!.select()

        var rate: TextView? = null
        waitFor {
            val statistics = find(activity.supportFragmentManager, DefaultAttendanceStatisticsFragment::class.java)
            rate = statistics?.view?.findViewById(R.id.attendanceRateText)
            // The wait ends on the presenter's attendanceInfo, not on the text, because the text
            // keeps changing while it counts up.
            statistics?.presenter?.attendanceInfo != null
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4)) // the rates count up for 3 s
        assertEquals("95.5%", rate!!.text.toString())
        val punctuality = rate!!.rootView.findViewById<TextView>(R.id.punctualityRateText)
        assertEquals("90%", punctuality.text.toString())
    }

    /** A register of today for the student, as her teacher takes it. */
    private fun register(type: String, mark: String) {
        // The row goes straight into the store, dated LocalDate.now() in the JVM's default zone,
        // so it falls on the day the Today tab lists.
        server.store().create("attendance_registers", JsonObject().apply {
            addProperty("school_id", 1)
            addProperty("class_group_id", 601)
            addProperty("student_id", 21)
            addProperty("date", LocalDate.now().toString())
            addProperty("register_type", type)
            addProperty("mark", mark)
        })
    }

    private fun openAttendance(): DefaultMainActivity {
        val background = signIn("amy.ward", "Stud3nt-Pass")

        val activity = Robolectric.buildActivity(DefaultMainActivity::class.java).setup().get()
        val home = find(activity.supportFragmentManager, DefaultHomeFragment::class.java)!!
        val grid = home.requireView().findViewById<RecyclerView>(R.id.primary_list)
        waitFor { (grid.adapter?.itemCount ?: 0) > 0 }
        val tiles = grid.adapter as FilterableAdapter
        val attendance = (0 until tiles.itemCount).first {
            (tiles.getItem(it) as GridAppFeatureRow).destination is AttendanceFragmentIntent
        }
        // A measure and a layout with fixed bounds make the RecyclerView create view holders.
        // Before layout, findViewHolderForAdapterPosition returns null.
        grid.measure(0, 0)
        grid.layout(0, 0, 1080, 1920)
        grid.findViewHolderForAdapterPosition(attendance)!!.itemView.performClick()
        // Two tabs mean the attendance screen has replaced home.
        waitFor { activity.findViewById<TabLayout>(R.id.tabLayout)?.tabCount == 2 }
        return activity
    }
}
