package com.priritec.reminders

import android.AppEnvironment
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.test.core.app.ApplicationProvider
import androidx.recyclerview.widget.RecyclerView
import app.find
import app.reminders.presenter.RemindersPresenter
import app.row
import app.signIn
import app.texts
import app.waitFor
import com.google.android.material.tabs.TabLayout
import com.priritec.reminders.ui.DefaultReminderUpsertActivity
import com.priritec.reminders.ui.fragments.DefaultReminderUpsertFragment
import com.priritec.reminders.ui.fragments.DefaultRemindersFragment
import com.priritec.reminders.ui.fragments.viewModels.DefaultRemindersFragmentViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.annotation.ConscryptMode
import res.IdRes
import stubs.api.ApiServer
import uk.co.pelrevan.android.R
import uk.co.pelrevan.android.db.entities.ReminderEvent
import uk.co.pelrevan.android.db.entities.ReminderInstance
import uk.co.pelrevan.android.ui.DefaultMainActivity
import uk.co.pelrevan.android.ui.actions.ActionType
import java.util.Calendar

/**
 * The reminder editor (nothing in the program opens it yet): started with the intent its click
 * listener builds for the signed-in student, a reminder typed and picked there and saved from its
 * menu is stored in his database, and the reminders list's view model and its tabs show it.
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class ReminderEditorScreenTest {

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

    /** Signs the student in and saves, in the editor, a reminder on that day at 9:30, repeating weekly. */
    private fun saveInTheEditor(at: Calendar) {
        signIn("ben.okafor", "Stud3nt-Pass2")
        val app = ApplicationProvider.getApplicationContext<android.content.Context>()
        // As ReminderEditClickListener builds it for the reminders list's user (student 22).
        val intent = Intent(app, DefaultReminderUpsertActivity::class.java).putExtras(Bundle().apply {
            putLong("dataAccessId", 22L)
            putBoolean("resetDraftState", true)
        })
        val activity = Robolectric.buildActivity(DefaultReminderUpsertActivity::class.java, intent).setup().get()
        val editor = find(activity.supportFragmentManager, DefaultReminderUpsertFragment::class.java)!!

        editor.requireView().findViewById<EditText>(R.id.search_box_edittext).setText("Bring the permission slip")
        // The pickers report to the activity, which hands their results on to the editor.
        activity.onDateSet(null, at.get(Calendar.YEAR), at.get(Calendar.MONTH), at.get(Calendar.DAY_OF_MONTH))
        activity.onTimeSet(null, 9, 30)
        editor.onDataReceived(Bundle().apply {
            putString(ActionType::class.java.name, "ALERT_SELECT_REPEAT_TYPE")
            putString(ReminderEvent.RepeatType2::class.java.name, "week")
        })
        // The editor's save action.
        assertTrue(editor.onOptionsItemSelected(RoboMenuItem(IdRes.actionSave)))
        // Once stored, the editor closes.
        waitFor { activity.isFinishing }
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aReminderAddedInTheEditorIsStoredForTheStudent() {
        val at = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, 1) }
        saveInTheEditor(at)
        val app = ApplicationProvider.getApplicationContext<android.content.Context>()
        val list = DefaultRemindersFragmentViewModel(app as AppEnvironment).data(22L)
        list.observeForever { }
        @Suppress("UNCHECKED_CAST")
        waitFor { (list.value as? List<ReminderInstance>)?.isNotEmpty() == true }
        @Suppress("UNCHECKED_CAST")
        val instance = (list.value as List<ReminderInstance>).single()
        assertEquals("Bring the permission slip", instance.message.toString())
        val stored = Calendar.getInstance().apply { time = instance.reminderInstanceDate }
        assertEquals(listOf(at.get(Calendar.DAY_OF_YEAR), 9, 30), listOf(stored.get(Calendar.DAY_OF_YEAR), stored.get(Calendar.HOUR_OF_DAY), stored.get(Calendar.MINUTE)))
    }

    /**
     * The reminders list (no route opens it yet: the test puts it on the main activity, for the
     * student): the new reminder is under "To do", and tapping the "Done" tab leaves it out.
     */
    @Test
    fun theDoneTabLeavesOutAnOutstandingReminder() {
        saveInTheEditor(Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, 1) })
        val main = Robolectric.buildActivity(DefaultMainActivity::class.java).setup().get()
        val reminders = DefaultRemindersFragment().apply { (eventsRepository as RemindersPresenter).dataAccessId = 22L }
        main.supportFragmentManager.beginTransaction().add(android.R.id.content, reminders).commitNow()
        val list = reminders.requireView().findViewById<RecyclerView>(R.id.reminder_list)
        assertNotNull(row(list, "Bring the permission slip"))

        val tabs = reminders.requireView().findViewById<TabLayout>(R.id.reminder_tabs)
        (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.view }.single { "Done" in texts(it) }.performClick()
        waitFor { list.adapter?.itemCount == 0 }
        assertEquals(0, list.adapter!!.itemCount)
    }
}
