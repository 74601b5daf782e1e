/*
 * Walks the whole teacher flow through real screens. It goes from DefaultMainActivity's home list
 * into DefaultWorksetFragment, then through its add button and choice sheet into a separately
 * built DefaultNewHomeworkActivity. There the title, subject, due date and class are chosen with
 * the same sheets and dialog a user taps. After the post, the main activity is brought back. Every
 * asynchronous step is followed by waitFor or an idle main looper before the next view is touched.
 * The server store confirms the post, and the workset list confirms the display.
 */
package com.priritec.workset

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.find
import app.row
import app.signIn
import app.texts
import app.waitFor
import com.google.android.material.tabs.TabLayout
import com.priritec.home.ui.fragments.DefaultHomeFragment
import com.priritec.workset.ui.DefaultNewHomeworkActivity
import com.priritec.workset.ui.fragments.DefaultNewHomeworkFragment
import com.priritec.workset.ui.fragments.DefaultWorksetFragment
import java.util.Calendar
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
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
import uk.co.pelrevan.android.ui.fragments.DefaultBottomSheetFragment
import uk.co.pelrevan.android.ui.fragments.DefaultBottomSheetFragmentLegacy
import uk.co.pelrevan.android.ui.fragments.DefaultDatePickerDialogFragmentLegacy

/**
 * New homework from the teacher's Tasks list: its "+" offers new homework, whose form opens with no
 * class; she picks a class on the class field as she picks the subject and the due date, posts it,
 * and it shows in her list.
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class NewHomeworkClassScreenTest {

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
    fun aHomeworkPostedFromTheTasksListWithAChosenClassShowsInHerList() {
        signIn("teacher@northfield.example", "Teach3r-Pass")
        // Kept as the controller, not the activity, so the test can later pause, stop and restart
        // main around the form.
        val main = Robolectric.buildActivity(DefaultMainActivity::class.java).setup()
        val home = find(main.get().supportFragmentManager, DefaultHomeFragment::class.java)!!
        row(home.requireView().findViewById(R.id.primary_list), main.get().getString(R.string.tasksTitle))!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val workset = find(main.get().supportFragmentManager, DefaultWorksetFragment::class.java)!!
        waitFor { workset.eventsRepository.getItems()?.isNotEmpty() == true }

        val add = workset.requireView().findViewById<View>(R.id.task_list_fab)
        waitFor { add.isShown }
        add.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        var choices: DefaultBottomSheetFragment? = null
        waitFor { choices = find(main.get().supportFragmentManager, DefaultBottomSheetFragment::class.java); choices?.getRecyclerView() != null }
        row(choices!!.getRecyclerView()!!, "New homework")!!.performClick()
        // The "New homework" row starts an activity from main. The test takes its intent here and
        // then pauses and stops main, as happens when another screen covers it.
        val opened = shadowOf(main.get()).nextStartedActivity
        main.pause().stop()

        val activity = Robolectric.buildActivity(DefaultNewHomeworkActivity::class.java, opened).setup().get()
        var form: DefaultNewHomeworkFragment? = null
        waitFor {
            form = find(activity.supportFragmentManager, DefaultNewHomeworkFragment::class.java)
            // The subject sheet is opened only once the form's subjects have loaded as well as its
            // view.
            form?.view != null && form!!.eventsRepository.subjects.isNotEmpty()
        }
        val root = form!!.requireView()
        root.findViewById<TextView>(R.id.assignment_title).setText("Ratio starter")

        root.findViewById<TextView>(R.id.assignment_subject).performClick()
        var sheet: DefaultBottomSheetFragmentLegacy? = null
        waitFor {
            // Sheets are found by the tag the form shows them under; the safe cast yields null
            // until a fragment of that type holds the tag.
            sheet = activity.supportFragmentManager.findFragmentByTag("ALERT_SELECT_SUBJECT") as? DefaultBottomSheetFragmentLegacy
            sheet?.recyclerView != null
        }
        row(sheet!!.recyclerView!!, "Maths")!!.performClick()

        root.findViewById<TextView>(R.id.assignment_due_label).performClick()
        var picker: DefaultDatePickerDialogFragmentLegacy? = null
        waitFor {
            picker = activity.supportFragmentManager.findFragmentByTag("ALERT_SELECT_END_DATE") as? DefaultDatePickerDialogFragmentLegacy
            picker?.dialog?.isShowing == true
        }
        val due = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, 3) }
        (picker!!.dialog as DatePickerDialog).apply {
            // Calendar.MONTH and DatePicker.updateDate both count months from 0, so the values
            // pass through unchanged; the positive button then confirms the date three days ahead.
            datePicker.updateDate(due[Calendar.YEAR], due[Calendar.MONTH], due[Calendar.DAY_OF_MONTH])
            getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        waitFor { form!!.eventsRepository.dueDate != null }

        // No class is chosen yet: her class field offers her classes.
        val classField = root.findViewById<TextView>(R.id.assignment_class_groups)
        // An empty class field shows that the form opened without a class.
        assertEquals("", classField.text.toString())
        waitFor { form!!.eventsRepository.availableClassGroups.isNotEmpty() }
        assertTrue(classField.isShown)
        classField.performClick()
        waitFor {
            sheet = activity.supportFragmentManager.findFragmentByTag("ALERT_SELECT_CLASS_GROUP") as? DefaultBottomSheetFragmentLegacy
            sheet?.recyclerView != null
        }
        row(sheet!!.recyclerView!!, "7W Maths")!!.performClick()
        waitFor { classField.text.toString() == "7W Maths" }
        // Once the field shows the chosen class, the sheet is dismissed by hand.
        sheet!!.dismiss()

        form!!.onOptionsItemSelected(RoboMenuItem(R.id.action_submit))
        waitFor { server.store().all("homeworks").any { it.get("title")?.asString == "Ratio starter" } }
        val posted = server.store().all("homeworks").single { it.get("title")?.asString == "Ratio starter" }
        assertEquals(601L, posted.get("class_group_id").asLong)
        // Class 601 is the one picked from the sheet, and 11 is the teacher_id the post must carry
        // for the signed-in teacher.
        assertEquals(11L, posted.get("teacher_id").asLong)
        // The form activity finishing after the post is the cue to return to main.
        waitFor { activity.isFinishing }

        // Back on her Tasks list (the form closed), the homework she posted shows among her tasks,
        // with its subject and class.
        main.restart().resume()
        // Tab 0 is selected so the list shows the tab the new homework is expected under.
        workset.requireView().findViewById<TabLayout>(R.id.task_list_tabs).getTabAt(0)!!.select()
        val list = workset.requireView().findViewById<RecyclerView>(R.id.task_list_recycler)
        val shown = row(list, "Ratio starter")
        // The message lists every text in the list, so a failure shows what was there instead.
        assertNotNull(texts(list).toString(), shown)
        // The row must show subject and class together, as "Maths - 7W Maths".
        assertTrue(texts(shown!!).toString(), "Maths - 7W Maths" in texts(shown))
    }
}
