package com.priritec.attendance

import adapter2.FilterableAdapter
import android.content.DialogInterface
import android.os.Looper
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import app.res.ids.AttendanceIds
import app.row
import app.texts
import com.priritec.attendance.ui.fragments.dialogs.DefaultAttendanceLateMinutesAlertDialogFragment
import resources.ViewIds
import uk.co.pelrevan.android.ui.fragments.DefaultBottomSheetFragment
import android.view.View
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import app.attendance.register.ClassGroupsView
import app.ui.features.GridAppFeatureRow
import com.priritec.attendance.ui.fragments.DefaultAttendanceRegistersFragment
import com.priritec.attendance.ui.fragments.DefaultAttendanceTeacherClassesFragment
import com.priritec.home.ui.fragments.DefaultHomeFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.ConscryptMode
import org.robolectric.fakes.RoboMenuItem
import stubs.api.ApiServer
import uk.co.pelrevan.android.R
import uk.co.pelrevan.android.ui.DefaultMainActivity
import uk.co.pelrevan.android.ui.fragments.intents.AttendanceTeacherClassesFragmentIntent
import app.find
import app.waitFor
import app.signIn

/**
 * Taking a register: a class of the teacher's attendance class list opens its register for today,
 * which lists the class's students from the API stand-in; a mark given to a student is kept until
 * the register is saved, which sends it to the stand-in. The mark-all check box gives every unmarked
 * student the present mark, and saving sends them all. A late mark, picked from the register's
 * marks sheet, first asks for the minutes late.
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class AttendanceRegisterScreenTest {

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
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Opens today's register of the teacher's class from the home screen, once its students are loaded. */
    private fun openRegister(): DefaultAttendanceRegistersFragment {
        signIn("teacher@northfield.example", "Teach3r-Pass")

        val activity = Robolectric.buildActivity(DefaultMainActivity::class.java).setup().get()
        val home = find(activity.supportFragmentManager, DefaultHomeFragment::class.java)!!
        val grid = home.requireView().findViewById<RecyclerView>(R.id.primary_list)
        waitFor { (grid.adapter?.itemCount ?: 0) > 0 }
        val tiles = grid.adapter as FilterableAdapter
        click(grid, (0 until tiles.itemCount).first {
            (tiles.getItem(it) as GridAppFeatureRow).destination is AttendanceTeacherClassesFragmentIntent
        })
        var classes: DefaultAttendanceTeacherClassesFragment? = null
        waitFor {
            classes = find(activity.supportFragmentManager, DefaultAttendanceTeacherClassesFragment::class.java)
            classes?.presenter?.getClasses() != null
        }
        val classList = classes!!.getReasonsRepository() as ClassGroupsView
        classList.tabLayout!!.getTabAt(1)!!.select()
        shadowOf(Looper.getMainLooper()).idle()
        click(classList.recyclerView!!, 1)

        var register: DefaultAttendanceRegistersFragment? = null
        waitFor {
            register = find(activity.supportFragmentManager, DefaultAttendanceRegistersFragment::class.java)
            !register?.eventsRepository?.getStudents().isNullOrEmpty()
        }
        return register!!
    }

    private fun amMarks(studentId: Long) = server.store().all("attendance_registers")
        .filter { it.get("student_id").asLong == studentId && it.get("register_type").asString == "am_session" }
        .map { it.get("mark").asString }

    @Test
    fun aClassOpensItsRegisterAndASavedMarkReachesTheServer() {
        val register = openRegister()
        val marks = register.eventsRepository
        assertEquals(listOf("Okafor", "Ward"), marks.getStudents()!!.map { it.surname })
        // his row is his register card, not the words of another screen's layout
        val ben = row(register.requireView().findViewById(R.id.recyclerView), "Okafor")!!
        assertFalse(texts(ben).contains(register.getString(R.string.child_calendar_sync)))

        // Ben Okafor is selected and given the register's present mark; it stays on the device.
        val root = register.requireView()
        click(root.findViewById(R.id.recyclerView), 0)
        root.findViewById<View>(R.id.nextStudent).performClick()
        waitFor { marks.getStudents()!!.first().isOffline }
        assertEquals("/", marks.getStudents()!!.first().mark)
        assertEquals(listOf(""), amMarks(22L))

        // Saving the register sends the mark.
        register.onOptionsItemSelected(RoboMenuItem(R.id.saveMenuItem))
        waitFor { !marks.getStudents()!!.first().isOffline }
        assertEquals(listOf("/"), amMarks(22L))
    }

    @Test
    fun markAllGivesEveryStudentThePresentMarkAndSavingSendsThem() {
        val register = openRegister()
        val marks = register.eventsRepository
        val markAll = register.requireView().findViewById<CheckBox>(R.id.markAllCheckBox)
        assertEquals(View.VISIBLE, markAll.visibility)
        markAll.performClick()
        waitFor { marks.getStudents()!!.all { it.isOffline } }
        assertEquals(listOf("/", "/"), marks.getStudents()!!.map { it.mark })

        register.onOptionsItemSelected(RoboMenuItem(R.id.saveMenuItem))
        waitFor { marks.getStudents()!!.none { it.isOffline } }
        assertEquals(listOf("/"), amMarks(22L))
        assertEquals(listOf("/"), amMarks(21L))
    }

    @Test
    fun aLateMarkAsksForTheMinutesLateAndTheStudentKeepsThem() {
        val register = openRegister()
        val marks = register.eventsRepository
        val activity = register.requireActivity()
        val root = register.requireView()

        // Ben Okafor is selected; the register's other marks come in a sheet, where the teacher picks Late.
        click(root.findViewById(R.id.recyclerView), 0)
        root.findViewById<View>(AttendanceIds.secondaryAction).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = find(activity.supportFragmentManager, DefaultBottomSheetFragment::class.java)!!
        row(sheet.getRecyclerView()!!, "L - Late")!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // A late mark asks for the minutes late.
        var dialog: AlertDialog? = null
        waitFor {
            dialog = find(activity.supportFragmentManager, DefaultAttendanceLateMinutesAlertDialogFragment::class.java)?.dialog as AlertDialog?
            dialog != null
        }
        dialog!!.findViewById<EditText>(ViewIds.lateMinutesEditText)!!.setText("5")
        dialog!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { marks.getStudents()!!.first().mark == "L" }
        assertEquals(listOf("L", 5), marks.getStudents()!!.first().let { listOf(it.mark, it.lateMinutes) })
    }
}
