package com.priritec.workset

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.find
import app.signIn
import app.waitFor
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.android.material.tabs.TabLayout
import com.priritec.home.ui.fragments.DefaultHomeFragment
import com.priritec.workset.ui.fragments.DefaultCustomTodoItemFragment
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
import stubs.api.ApiServer
import uk.co.pelrevan.android.R
import uk.co.pelrevan.android.ui.DefaultMainActivity
import uk.co.pelrevan.android.ui.fragments.DefaultDatePickerDialogFragment
import app.texts

/**
 * The personal to-do item screen from the program's start: a student whose package has the
 * personal to-dos feature (premium feature 8) opens her to-do list, its add button opens the
 * screen, she types a title and picks a due date, and the screen's save action stores the item on
 * the API stand-in; back on her list it shows. (Without the feature the add button stays hidden:
 * WorksetScreenTest.aStudentOpensTheirToDoList.) A to-do is completed from the list's check box.
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class CustomTodoItemScreenTest {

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

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Ben's package (user private info 112) gets the personal to-dos feature. */
    private fun givePersonalTodos() {
        val store = server.store()
        val pack = store.create("packages", JsonObject().apply {
            addProperty("name", "Personal to-dos")
            addProperty("package_type", "premium")
            add("premium_feature_ids", JsonArray().apply { add(8) })
        })
        store.update("user_private_infos", 112, JsonObject().apply { addProperty("package_id", pack.get("id").asLong) })
    }

    /** Ben signs in and the home grid's to-do tile opens his list. */
    private fun openList(): DefaultMainActivity {
        signIn("ben.okafor", "Stud3nt-Pass2")
        val activity = Robolectric.buildActivity(DefaultMainActivity::class.java).setup().get()
        val home = find(activity.supportFragmentManager, DefaultHomeFragment::class.java)!!
        val grid = home.requireView().findViewById<RecyclerView>(R.id.primary_list)
        val title = activity.getString(R.string.todoListTitle)
        var tile: View? = null
        waitFor {
            grid.measure(0, 0)
            grid.layout(0, 0, 1080, 5000)
            tile = (0 until (grid.adapter?.itemCount ?: 0)).mapNotNull { grid.findViewHolderForAdapterPosition(it)?.itemView }
                .firstOrNull { it.findViewById<TextView>(R.id.featureTitle)?.text == title }
            tile != null
        }
        tile!!.performClick()
        idle()
        return activity
    }

    @Test
    fun aStudentWithPersonalTodosAddsOne() {
        givePersonalTodos()
        val activity = openList()
        val fab = find(activity.supportFragmentManager, DefaultWorksetFragment::class.java)!!
            .requireView().findViewById<View>(R.id.task_list_secondary_fab)
        waitFor { fab.isShown }
        fab.performClick()
        idle()

        val screen = find(activity.supportFragmentManager, DefaultCustomTodoItemFragment::class.java)
        assertNotNull(screen)
        val view = screen!!.requireView()
        view.findViewById<EditText>(R.id.descriptionField).setText("Pack PE kit")

        // The due date field opens the date picker; its OK hands the date back to the screen.
        view.findViewById<View>(R.id.titleField).performClick()
        idle()
        val picker = find(activity.supportFragmentManager, DefaultDatePickerDialogFragment::class.java)!!
        val due = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, 3) }
        val dialog = picker.dialog as DatePickerDialog
        dialog.datePicker.updateDate(due.get(Calendar.YEAR), due.get(Calendar.MONTH), due.get(Calendar.DAY_OF_MONTH))
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertTrue(view.findViewById<EditText>(R.id.titleField).text.isNotEmpty())

        shadowOf(activity).clickMenuItem(R.id.menuAction)
        waitFor { server.store().all("todos").any { it.get("title").asString == "Pack PE kit" } }
        val saved = server.store().all("todos").single { it.get("title").asString == "Pack PE kit" }
        assertEquals(22L, saved.get("student_id").asLong)
        assertTrue(saved.get("custom").asBoolean)

        // The screen closes and her list, loaded again, shows the item.
        var list: RecyclerView? = null
        waitFor {
            list = find(activity.supportFragmentManager, DefaultWorksetFragment::class.java)?.view
                ?.findViewById(R.id.task_list_recycler)
            list?.let { it.measure(0, 0); it.layout(0, 0, 1080, 5000) }
            list != null && "Pack PE kit" in texts(list!!)
        }
        assertTrue("Pack PE kit" in texts(list!!))
    }

    /** Checking a to-do's box on his list sends it completed (todo 1003, the quiz, past and open). */
    @Test
    fun aStudentCompletesAToDoOnHisList() {
        val activity = openList()
        val workset = find(activity.supportFragmentManager, DefaultWorksetFragment::class.java)!!
        waitFor { workset.eventsRepository.getItems()?.isNotEmpty() == true }
        workset.requireView().findViewById<TabLayout>(R.id.task_list_tabs).getTabAt(1)!!.select()
        val list = workset.requireView().findViewById<RecyclerView>(R.id.task_list_recycler)
        list.measure(0, 0)
        list.layout(0, 0, 1080, 5000)
        val row = (0 until list.childCount).map { list.getChildAt(it) }.single { "Fractions quiz" in texts(it) }
        row.findViewById<CheckBox>(R.id.todo_row_completed).performClick()
        waitFor { server.store().get("todos", 1003).get("completed").asBoolean }
        assertTrue(server.store().get("todos", 1003).get("completed").asBoolean)
    }
}
