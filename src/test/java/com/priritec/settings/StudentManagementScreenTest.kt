package com.priritec.settings

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import androidx.recyclerview.widget.RecyclerView
import app.find
import app.navigation6.NavigationFeatures
import app.signIn
import app.texts
import app.waitFor
import com.priritec.home.ui.fragments.DefaultHomeFragment
import com.priritec.settings.ui.DefaultSettingsActivity
import app.settings.ui.SettingsPresenter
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
import uk.co.pelrevan.android.models.UserType
import uk.co.pelrevan.android.ui.DefaultMainActivity
import uk.co.pelrevan.android.ui.navigation.appFeatures.bottom.BottomFeature

/**
 * The settings sections a parent and a student reach from the Settings tab: a parent's student
 * management lists her children (from her record on the API stand-in) and a child's row opens that
 * child's profile; her add button takes an invite code (one the school doesn't know is refused with
 * its message), and confirming the child it names links
 * that child to her on the stand-in and returns to her list; the parent code section shows the code
 * the stand-in holds for the student.
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class StudentManagementScreenTest {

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

    /** Signs [login] in, follows the Settings tab into the settings activity and returns it. */
    private fun openSettings(login: String, password: String, userType: UserType): DefaultSettingsActivity {
        signIn(login, password)
        val activity = Robolectric.buildActivity(DefaultMainActivity::class.java).setup().get()
        // The profile and the home fragment both arrive after setup, so the wait covers both
        // before either is read with !!.
        waitFor { activity.profile != null && find(activity.supportFragmentManager, DefaultHomeFragment::class.java) != null }
        val home = find(activity.supportFragmentManager, DefaultHomeFragment::class.java)!!
        val profile = activity.profile!!
        // The user type passed in picks which home features are built; the Settings feature is
        // found by the bottom tab's id.
        val settings = NavigationFeatures.INSTANCE.getHomeFeatures(profile.id, userType, profile)
            .first { it.id == BottomFeature.BottomTab.SETTINGS.id() }
        home.navigationController!!.navigateTo(settings.destination, null)
        // Idling runs the navigation, which starts the settings activity. Robolectric records that
        // intent instead of launching it, so it is read back and the activity is built from it,
        // extras included.
        shadowOf(Looper.getMainLooper()).idle()
        val started = shadowOf(activity).nextStartedActivity
        return Robolectric.buildActivity(DefaultSettingsActivity::class.java, started).setup().get()
    }

    @Test
    fun aParentSeesHerChildrenAndOpensOnesProfile() {
        val settings = openSettings("parent@northfield.example", "Par3nt-Pass", UserType.PARENT)
        val hub = settings.supportFragmentManager.findFragmentById(R.id.settingsListContainer)!!.requireView()
        hub.findViewById<View>(R.id.settingsStudentManagement).performClick()
        val section = settings.supportFragmentManager.findFragmentById(R.id.studentManagementContainer)!!.requireView()
        val list = section.findViewById<RecyclerView>(R.id.recyclerView)
        var row: View? = null
        // The list gets no layout pass on its own here, so each poll measures it unconstrained and
        // lays it out at 1080 by 5000 pixels until the first row's holder is bound.
        waitFor {
            list.measure(0, 0)
            list.layout(0, 0, 1080, 5000)
            row = list.findViewHolderForAdapterPosition(0)?.itemView
            row != null
        }
        assertEquals(1, list.adapter!!.itemCount)
        assertEquals("Amy Ward", row!!.findViewById<TextView>(android.R.id.text1).text.toString())

        row!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Clicking the row stores that child, id 21, as the presenter's student item, and her
        // profile opens in the detail container.
        assertEquals(21L, settings.presenter.studentItem?.id)
        val profile = settings.supportFragmentManager.findFragmentById(R.id.studentDetailContainer)!!.requireView()
        val name = profile.findViewById<TextView>(R.id.name_text)
        // The profile fills its name after a load, so the text is awaited before it is compared.
        waitFor { name.text.isNotEmpty() }
        assertEquals("Amy Ward", name.text.toString())
    }

    @Test
    fun aParentWithNoChildrenSeesAnEmptyList() {
        // With no ids the student list request would list every student of the school.
        val none = com.google.gson.JsonObject().apply { add("student_ids", com.google.gson.JsonArray()) }
        // The parent's record 31 is given an empty id list before she signs in, so her list loads
        // from that list.
        server.store().update("parents", 31L, none)
        val settings = openSettings("parent@northfield.example", "Par3nt-Pass", UserType.PARENT)
        val hub = settings.supportFragmentManager.findFragmentById(R.id.settingsListContainer)!!.requireView()
        hub.findViewById<View>(R.id.settingsStudentManagement).performClick()
        val section = settings.supportFragmentManager.findFragmentById(R.id.studentManagementContainer)!!.requireView()
        val status = section.findViewById<TextView>(R.id.statusText)
        // The status text turning visible marks the finished empty load. An item count of 0 alone
        // would already hold before any load.
        waitFor { status.visibility == View.VISIBLE }
        assertEquals(0, section.findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount)
    }

    @Test
    fun aParentAddsAChildWithAnInviteCode() {
        val settings = openSettings("parent@northfield.example", "Par3nt-Pass", UserType.PARENT)
        val hub = settings.supportFragmentManager.findFragmentById(R.id.settingsListContainer)!!.requireView()
        hub.findViewById<View>(R.id.settingsStudentManagement).performClick()
        val section = settings.supportFragmentManager.findFragmentById(R.id.studentManagementContainer)!!.requireView()
        // Searches the section's view tree depth first and returns the first FloatingActionButton,
        // or null when there is none, which then fails at the !! below.
        fun fab(view: View): View? = view as? FloatingActionButton
            ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { fab(group.getChildAt(it)) } }
        fab(section)!!.performClick()
        // Idling lets the code entry fragment be added before its container is looked up.
        shadowOf(Looper.getMainLooper()).idle()

        val code = settings.supportFragmentManager.findFragmentById(R.id.codeContainer)!!.requireView()
        // A code the school doesn't know is refused with its message.
        code.findViewById<EditText>(R.id.invite_code_input).setText("NOBODY-99")
        code.findViewById<Button>(R.id.school_button).performClick()
        // The refusal text is read from resources, so the check follows the app's own wording.
        val refused = settings.getString(R.string.invite_code_rejected)
        waitFor { refused in texts(settings.window.decorView) }
        // The collected texts serve as the failure message, so a miss shows what the screen held.
        assertTrue(texts(settings.window.decorView).toString(), refused in texts(settings.window.decorView))
        // A refused code leaves the presenter without a validation.
        assertEquals(null, settings.presenter.inviteCodeValidation)

        code.findViewById<EditText>(R.id.invite_code_input).setText("OKAFOR-BEN-22")
        code.findViewById<Button>(R.id.school_button).performClick()
        waitFor { settings.presenter.inviteCodeValidation != null }
        // Code OKAFOR-BEN-22 validates to student 22, whose confirmation then shows in the invite
        // code container.
        assertEquals(22L, settings.presenter.inviteCodeValidation!!.studentId)

        val confirm = settings.supportFragmentManager.findFragmentById(R.id.inviteCodeContainer)!!.requireView()
        confirm.findViewById<Button>(R.id.primary_button).performClick()
        // The presenter clears the validation once the link is done, so its clearing is the signal
        // that the save has finished.
        waitFor { settings.presenter.inviteCodeValidation == null }
        // Child 21 stays and 22 is appended after it, in that order.
        assertEquals(listOf(21L, 22L), server.store().get("parents", 31L).getAsJsonArray("student_ids").map { it.asLong })
        assertEquals(SettingsPresenter.SettingsSection.STUDENT_MANAGEMENT, settings.presenter.currentSection)
    }

    @Test
    fun aStudentSeesHerParentCode() {
        val settings = openSettings("amy.ward", "Stud3nt-Pass", UserType.STUDENT)
        val hub = settings.supportFragmentManager.findFragmentById(R.id.settingsListContainer)!!.requireView()
        val row = hub.findViewById<View>(R.id.settingsParentCode)
        // The parent code row is hidden for the teacher in the hub test, so here it is awaited as
        // visible before the click.
        waitFor { row.visibility == View.VISIBLE }
        row.performClick()
        val section = settings.supportFragmentManager.findFragmentById(R.id.parentCodeContainer)!!.requireView()
        val code = section.findViewById<TextView>(R.id.pinText)
        waitFor { code.text.contains("WARD-AMY-21") }
        // The text carries a prefix, so the wait above uses contains and the exact string is
        // checked here.
        assertEquals("Parent code: WARD-AMY-21", code.text.toString())
        assertEquals(View.VISIBLE, section.findViewById<View>(R.id.pinContainer).visibility)
    }
}
