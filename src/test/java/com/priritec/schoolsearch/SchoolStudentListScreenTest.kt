/*
 * Drives the teacher flow in DefaultMainActivity against an ApiServer that is started and stopped
 * around each test. openStudentList signs in and taps the home grid tile whose destination matches
 * the given intent class. It then waits on a loaded check supplied by the caller and switches the
 * bottom navigation to the given tab. Finally it searches the school student list and returns the
 * activity together with the matching row. Each test taps that row and polls the fragment manager
 * until the destination fragment has loaded. Most steps finish asynchronously, so each is followed
 * by waitFor or by idling the main looper.
 */
package com.priritec.schoolsearch

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import adapter2.FilterableAdapter
import app.constants.ViewIds
import app.navigation4.IdRes
import app.ui.features.GridAppFeatureRow
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.priritec.attendance.ui.fragments.DefaultAttendanceRegistersFragment
import com.priritec.attendance.ui.fragments.DefaultAttendanceTeacherClassesFragment
import com.priritec.home.ui.fragments.DefaultHomeFragment
import com.priritec.kudos.ui.fragments.DefaultKudosClassesFragment
import com.priritec.kudos.ui.fragments.DefaultKudosStudentProfileFragment
import com.priritec.schoolsearch.ui.fragments.DefaultSchoolSearchStudentListFragment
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
import studentsearch.SchoolStudentItem
import uk.co.pelrevan.android.R
import uk.co.pelrevan.android.ui.DefaultMainActivity
import uk.co.pelrevan.android.ui.fragments.intents.AttendanceTeacherClassesFragmentIntent
import uk.co.pelrevan.android.ui.fragments.intents.KudosClassesFragmentIntent
import uk.co.pelrevan.android.ui.navigation.appFeatures.bottom.BottomFeature
import app.find
import app.row
import app.texts
import app.signIn
import app.waitFor

/**
 * The school student list, the second bottom tab of the teacher's attendance and kudos screens:
 * it loads the school's students from the API stand-in, a search by name narrows them (under their
 * year), and a tap on a student opens their attendance register or their kudos card.
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class SchoolStudentListScreenTest {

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

    /** Opens the home grid's tile for [destination], waits for [loaded], then the student list tab of [tab]; searches it for "war" and gives Amy's row. */
    private fun openStudentList(destination: Class<*>, loaded: (DefaultMainActivity) -> Boolean, tab: BottomFeature.BottomTab): Pair<DefaultMainActivity, View> {
        signIn("teacher@northfield.example", "Teach3r-Pass")
        val activity = Robolectric.buildActivity(DefaultMainActivity::class.java).setup().get()
        val home = find(activity.supportFragmentManager, DefaultHomeFragment::class.java)!!
        val grid = home.requireView().findViewById<RecyclerView>(R.id.primary_list)
        // The tile list fills asynchronously; an empty or missing adapter counts as zero.
        waitFor { (grid.adapter?.itemCount ?: 0) > 0 }
        val tiles = grid.adapter as FilterableAdapter
        // Picks the first position whose GridAppFeatureRow destination is an instance of the given
        // class; first throws NoSuchElementException if no tile matches.
        click(grid, (0 until tiles.itemCount).first { destination.isInstance((tiles.getItem(it) as GridAppFeatureRow).destination) })
        waitFor { loaded(activity) }

        // Setting selectedItemId switches the bottom tab as a user selection would, and the idle
        // call runs the resulting fragment transaction.
        activity.findViewById<BottomNavigationView>(R.id.bottomNavigation)!!.selectedItemId = tab.id
        shadowOf(Looper.getMainLooper()).idle()
        var students: DefaultSchoolSearchStudentListFragment? = null
        // The fragment is looked up again on every poll because it may not exist yet, and the loop
        // ends only once its search view is available.
        waitFor {
            students = find(activity.supportFragmentManager, DefaultSchoolSearchStudentListFragment::class.java)
            students?.reasonsRepository?.getSearchView() != null
        }
        // Passing false sets the text without submitting the query.
        students!!.reasonsRepository!!.getSearchView()!!.setQuery("war", false)
        val list = students!!.requireView().findViewById<RecyclerView>(IdRes.recyclerView)
        // Amy Ward under her year; Ben Okafor is searched out.
        waitFor { rows(list) == listOf("Year 7", "Ward") }
        assertEquals(listOf("Year 7", "Ward"), rows(list))
        val amy = row(list, "Amy Ward")!!
        // Position 0 is the year header, whose view shows only that label.
        assertEquals(listOf("Year 7"), texts(list.findViewHolderForAdapterPosition(0)!!.itemView))
        return activity to amy
    }

    private fun rows(list: RecyclerView): List<String?> {
        // Returns an empty list while the adapter is missing or of another type, so waitFor keeps
        // polling instead of failing.
        val adapter = list.adapter as? FilterableAdapter ?: return emptyList()
        // Header rows report their header and student rows their surname, which gives a header
        // label followed by surnames.
        return (0 until adapter.itemCount).map { (adapter.getItem(it) as SchoolStudentItem).let { item -> item.header ?: item.getSurname() } }
    }

    private fun click(list: RecyclerView, position: Int) {
        // Measuring and laying out at 1080 × 1920 makes the RecyclerView bind its view holders;
        // without it, findViewHolderForAdapterPosition returns null and the !! throws.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun attendanceStudentListOpensAStudentsRegister() {
        val (activity, amy) = openStudentList(AttendanceTeacherClassesFragmentIntent::class.java, {
            // Counts as loaded once the teacher classes fragment's presenter has its classes.
            find(it.supportFragmentManager, DefaultAttendanceTeacherClassesFragment::class.java)?.presenter?.getClasses() != null
        }, BottomFeature.BottomTab.ATTENDANCE_STUDENTS)
        amy.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        var register: DefaultAttendanceRegistersFragment? = null
        waitFor {
            register = find(activity.supportFragmentManager, DefaultAttendanceRegistersFragment::class.java)
            // Waits until the register fragment exists and its students are loaded.
            !register?.eventsRepository?.getStudents().isNullOrEmpty()
        }
        // Amy's registration group's register, opened on her.
        assertEquals(601L, register!!.argumentParams!!.classGroupId)
        assertEquals(21L, register!!.argumentParams!!.studentId)
    }

    @Test
    fun kudosStudentListOpensAStudentsCard() {
        // Counts as loaded once the kudos classes list has at least one item.
        val (activity, amy) = openStudentList(KudosClassesFragmentIntent::class.java, {
            (find(it.supportFragmentManager, DefaultKudosClassesFragment::class.java)?.fragmentView?.recyclerView?.adapter?.itemCount ?: 0) > 0
        }, BottomFeature.BottomTab.KUDOS_STUDENTS)
        amy.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        var card: View? = null
        waitFor {
            card = find(activity.supportFragmentManager, DefaultKudosStudentProfileFragment::class.java)?.view
            // The profile counts as loaded once its name view has any text.
            card?.findViewById<TextView>(ViewIds.name)?.text?.isNotEmpty() == true
        }
        assertEquals("Amy Ward", card!!.findViewById<TextView>(ViewIds.name).text.toString())
    }
}
