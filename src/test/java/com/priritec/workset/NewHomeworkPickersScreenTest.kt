/*
 * Opens DefaultNewHomeworkActivity directly, using the intent extras openForm sets, against an
 * ApiServer started and stopped around each test. The form's fields are worked through the same
 * sheets and date dialog a user taps. openForm leaves the built activity and its form fragment in
 * the activity and form fields for each test to use. One test posts and reads the result from the
 * server's homeworks store. A second rebuilds the activity and checks the old fragment, and a
 * third checks the intent the drive option starts.
 */
package com.priritec.workset

import android.app.DatePickerDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.test.core.app.ApplicationProvider
import com.priritec.mydrive.ui.DefaultMyDriveActivity
import com.priritec.workset.ui.DefaultNewHomeworkActivity
import com.priritec.workset.ui.fragments.DefaultNewHomeworkFragment
import java.util.Calendar
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import uk.co.pelrevan.android.db.entities.ClassGroup
import uk.co.pelrevan.android.ui.fragments.DefaultBottomSheetFragmentLegacy
import uk.co.pelrevan.android.ui.fragments.DefaultDatePickerDialogFragmentLegacy
import app.find
import app.row
import app.texts
import app.signIn
import app.waitFor

/**
 * The new-homework form's pickers: the teacher taps the subject row and picks a subject from the
 * sheet, taps the due date row and picks a day, taps the marking scheme row and picks a scheme; the
 * homework she then posts carries all three. Her
 * add-a-file row offers the ways to add a file, the drive among them. A form that a recreated
 * screen has left hears no more of the view model that outlives it.
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class NewHomeworkPickersScreenTest {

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

    /**
     * Both fields are set by openForm; form stays null until the fragment appears, which is why
     * the wait loop assigns it.
     */
    private lateinit var activity: DefaultNewHomeworkActivity
    private var form: DefaultNewHomeworkFragment? = null

    /** The teacher opens the new-homework screen for her class, as the new-homework sheet does, and its subjects load. */
    private fun openForm(): View {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val background = signIn("teacher@northfield.example", "Teach3r-Pass")
        // The extras carry the signed-in user's id as dataAccessId, the class 601 keyed by the
        // ClassGroup class name, and resetDraftState set to true.
        val intent = Intent(context, DefaultNewHomeworkActivity::class.java)
            .putExtra("dataAccessId", background.user.id)
            .putExtra(ClassGroup::class.java.name, ClassGroup().apply { id = 601L; name = "7W Maths" })
            .putExtra("resetDraftState", true)
        activity = Robolectric.buildActivity(DefaultNewHomeworkActivity::class.java, intent).setup().get()
        // The wait covers both the fragment's view and the subject list, because the subject sheet
        // is the first thing a test opens.
        waitFor {
            form = find(activity.supportFragmentManager, DefaultNewHomeworkFragment::class.java)
            form?.view != null && form!!.eventsRepository.subjects.isNotEmpty()
        }
        return form!!.requireView()
    }

    @Test
    fun thePickedSubjectDueDateAndMarkingSchemeEndInThePostedHomework() {
        val root = openForm()
        root.findViewById<TextView>(R.id.assignment_title).setText("Persuasive letter")

        root.findViewById<TextView>(R.id.assignment_subject).performClick()
        var sheet: DefaultBottomSheetFragmentLegacy? = null
        waitFor {
            sheet = activity.supportFragmentManager.findFragmentByTag("ALERT_SELECT_SUBJECT") as? DefaultBottomSheetFragmentLegacy
            sheet?.recyclerView != null
        }
        row(sheet!!.recyclerView!!, "English")!!.performClick()
        waitFor { root.findViewById<TextView>(R.id.assignment_subject).text.toString() == "English" }
        assertEquals("English", root.findViewById<TextView>(R.id.assignment_subject).text.toString())

        root.findViewById<TextView>(R.id.assignment_due_label).performClick()
        var picker: DefaultDatePickerDialogFragmentLegacy? = null
        waitFor {
            picker = activity.supportFragmentManager.findFragmentByTag("ALERT_SELECT_END_DATE") as? DefaultDatePickerDialogFragmentLegacy
            picker?.dialog?.isShowing == true
        }
        // Before any date is confirmed, no save error text appears anywhere in the window.
        assertFalse("The homework could not be saved" in texts(activity.window.decorView))
        val due = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, 3) }
        val dialog = picker!!.dialog as DatePickerDialog
        dialog.datePicker.updateDate(due[Calendar.YEAR], due[Calendar.MONTH], due[Calendar.DAY_OF_MONTH])
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { form!!.eventsRepository.dueDate != null }
        assertNotNull(form!!.eventsRepository.dueDate)

        // Marking schemes come from reasonsRepository and load separately from subjects, so the
        // scheme row is tapped only once at least one has arrived.
        waitFor { (form!!.reasonsRepository?.markingSchemes?.size ?: 0) > 0 }
        root.findViewById<TextView>(R.id.assignment_marking_scheme).performClick()
        waitFor {
            sheet = activity.supportFragmentManager.findFragmentByTag("ALERT_SELECT_MARKING_SCHEME") as? DefaultBottomSheetFragmentLegacy
            sheet?.recyclerView != null
        }
        row(sheet!!.recyclerView!!, "Letter grades")!!.performClick()
        waitFor { form!!.eventsRepository.markingScheme != null }
        // The "Letter grades" row must select scheme 1501, which the posted homework must then
        // carry.
        assertEquals(1501L, form!!.eventsRepository.markingScheme?.id)

        form!!.onOptionsItemSelected(RoboMenuItem(R.id.action_submit))
        waitFor { server.store().all("homeworks").any { it.get("title")?.asString == "Persuasive letter" } }
        val posted = server.store().all("homeworks").single { it.get("title")?.asString == "Persuasive letter" }
        assertEquals("English", posted.get("subject").asString)
        assertEquals(1501L, posted.get("marking_scheme_id").asLong)
        // %tF formats the Calendar as year-month-day with dashes. Only the first ten characters of
        // due_on are compared, so any time part in the server's value is ignored.
        assertEquals(String.format("%tF", due), posted.get("due_on").asString.take(10))
    }

    @Test
    fun aRecreatedScreensOldFormNoLongerFollowsItsViewModel() {
        openForm()
        val old = form!!
        // After recreate and an idle looper, a new form replaces old in the activity, while old
        // still reaches its viewModel.
        activity.recreate()
        shadowOf(Looper.getMainLooper()).idle()

        @Suppress("UNCHECKED_CAST")
        (old.viewModel.subjects as MutableLiveData<Any?>).value = emptyList<Any>()
        assertTrue(old.eventsRepository.subjects.isNotEmpty())
    }

    @Test
    fun addAFileOffersTheDriveWhichOpensOnTap() {
        val root = openForm()
        root.findViewById<TextView>(R.id.assignment_add_file).performClick()
        var sheet: DefaultBottomSheetFragmentLegacy? = null
        waitFor {
            sheet = activity.supportFragmentManager.findFragmentByTag("ALERT_ADD_ATTACHMENT") as? DefaultBottomSheetFragmentLegacy
            sheet?.recyclerView != null
        }
        row(sheet!!.recyclerView!!, "Browse documents")!!.performClick()

        val started = shadowOf(activity).nextStartedActivityForResult
        // 2002 is the same request code the attachment test feeds back to onActivityResult.
        assertEquals(2002, started.requestCode)
        assertEquals(DefaultMyDriveActivity::class.java.name, started.intent.component?.className)
        // The drive screen receives the signed-in teacher's id 11 as dataAccessId; the 0 default
        // would show if the extra were absent.
        assertEquals(11L, started.intent.getLongExtra("dataAccessId", 0L))
    }
}
