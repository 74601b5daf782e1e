/*
 * Exercises the reminder view models and ReminderUpsertPresenterImpl against a real Room database,
 * with no server. environment() builds an AppEnvironment proxy whose background answers context
 * and preferences, and whose getDatabaseFor opens AppRoomDatabase for the requested id. Its
 * runOnUiThread and execute run each job to completion before returning. Each test saves through
 * DefaultReminderUpsertFragmentViewModel or the presenter, then observes
 * DefaultRemindersFragmentViewModel.data for the same id. It idles the main looper so the LiveData
 * value is set before it is read.
 */
package com.priritec.reminders

import android.AppEnvironment
import android.os.Bundle
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.component.BackgroundContext
import app.prefs.AppPrefs
import app.reminders.presenter.ReminderUpsertPresenterImpl
import com.priritec.reminders.ui.fragments.viewModels.DefaultReminderUpsertFragmentViewModel
import com.priritec.reminders.ui.fragments.viewModels.DefaultRemindersFragmentViewModel
import java.lang.reflect.Proxy
import java.util.Calendar
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import uk.co.pelrevan.android.db.AppRoomDatabase
import uk.co.pelrevan.android.db.entities.ReminderEvent
import uk.co.pelrevan.android.db.entities.ReminderInstance
import uk.co.pelrevan.android.ui.actions.ActionType

/**
 * Reminders: a reminder saved through the add/edit screen's view model is stored with its next
 * instance in the user's database, and the reminders list's view model shows that instance; the
 * add/edit screen's presenter builds it from what the user picked.
 */
@RunWith(RobolectricTestRunner::class)
class RemindersViewModelTest {

    /**
     * Milliseconds in 24 hours, used to place origins whole days away.
     */
    private val day = 86_400_000L

    /** The environment the view models get: the user's Room database; each job is waited for. */
    private fun environment(): AppEnvironment {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        val prefs = AppPrefs(context)
        // Only getContext and getPreferences return values; any other BackgroundContext call gives
        // null.
        val background = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(BackgroundContext::class.java)) { _, method, _ ->
            when (method.name) {
                "getContext" -> context
                "getPreferences" -> prefs
                else -> null
            }
        } as BackgroundContext
        // Declared lateinit before assignment because the handler below passes app itself to
        // AppRoomDatabase.getInstance, so the proxy must refer to itself.
        lateinit var app: AppEnvironment
        app = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AppEnvironment::class.java)) { _, method, args ->
            when (method.name) {
                "getBackground" -> background
                "getDatabaseFor" -> AppRoomDatabase.getInstance(app, args[0] as Long)
                // Room refuses the main thread: each job runs on its own thread, waited for.
                "runOnUiThread", "execute" -> { Thread(args[0] as Runnable).apply { start(); join() }; null }
                else -> null
            }
        } as AppEnvironment
        return app
    }

    @Test
    fun aSavedDailyReminderShowsInTheListAtItsNextDay() {
        val app = environment()
        // Worked example: origin = now − 2 × day − 1 h. The daily steps land at now − day − 1 h
        // and at now − 1 h, both in the past, and then at origin + 3 × day = now + 23 h, the first
        // one in the future.
        val origin = System.currentTimeMillis() - 2 * day - 3_600_000L
        val event = ReminderEvent.createEmpty().apply {
            repeatType = "every_day"
            message = "Pack the PE kit"
            reminderOriginDate = Date(origin)
        }

        DefaultReminderUpsertFragmentViewModel(app).upsert(7L, event)
        val list = DefaultRemindersFragmentViewModel(app).data(7L)
        // observeForever makes the LiveData active so that it loads; idling the main looper then
        // delivers its value before list.value is read.
        list.observeForever { }
        shadowOf(Looper.getMainLooper()).idle()

        @Suppress("UNCHECKED_CAST")
        val instance = (list.value as List<ReminderInstance>).single()
        assertEquals("Pack the PE kit", instance.message.toString())
        // An origin two days and an hour ago repeats daily at the same time: the next one is tomorrow's.
        assertEquals(origin + 3 * day, instance.reminderInstanceDate.time)
    }

    @Test
    fun aOneOffReminderInThePastKeepsItsDate() {
        val app = environment()
        // The repeat type is left as createEmpty sets it, and the stored instance must keep the
        // origin exactly, one day in the past.
        val origin = System.currentTimeMillis() - day
        val event = ReminderEvent.createEmpty().apply {
            message = "Return the library book"
            reminderOriginDate = Date(origin)
        }

        DefaultReminderUpsertFragmentViewModel(app).upsert(8L, event)
        val list = DefaultRemindersFragmentViewModel(app).data(8L)
        list.observeForever { }
        shadowOf(Looper.getMainLooper()).idle()

        @Suppress("UNCHECKED_CAST")
        assertEquals(listOf(origin), (list.value as List<ReminderInstance>).map { it.reminderInstanceDate.time })
    }

    @Test
    fun aReminderSavedAgainKeepsOneInstance() {
        val app = environment()
        val event = ReminderEvent.createEmpty().apply {
            message = "Pack the PE kit"
            reminderOriginDate = Date(System.currentTimeMillis() + day)
        }

        // Both saves pass the same event object, changed in between, under id 12; the assertion
        // expects one row that carries the second message.
        DefaultReminderUpsertFragmentViewModel(app).upsert(12L, event)
        event.message = "Pack the PE kit and trainers"
        DefaultReminderUpsertFragmentViewModel(app).upsert(12L, event)
        val list = DefaultRemindersFragmentViewModel(app).data(12L)
        list.observeForever { }
        shadowOf(Looper.getMainLooper()).idle()

        // The edited reminder replaces its instance rather than adding a second one.
        @Suppress("UNCHECKED_CAST")
        assertEquals(listOf("Pack the PE kit and trainers"), (list.value as List<ReminderInstance>).map { it.message.toString() })
    }

    /** A picker's result as the editor's activity hands it on. */
    private fun picked(action: String, vararg values: Pair<String, Any>) = Bundle().apply {
        // The action name is stored under ActionType's fully qualified class name as its key.
        putString(ActionType::class.java.name, action)
        // Int values go in as ints and every other value is cast to String, so any other type
        // throws ClassCastException.
        for ((key, value) in values) if (value is Int) putInt(key, value) else putString(key, value as String)
    }

    @Test
    fun aReminderAddedInTheEditorIsStoredAndListed() {
        val app = environment()
        val presenter = ReminderUpsertPresenterImpl()
        // Each test uses its own id (7, 8, 12, 9, 10), so each one reads only the database that
        // getDatabaseFor opens for that id.
        presenter.dataAccessId = 9L
        presenter.bindViewModel(DefaultReminderUpsertFragmentViewModel(app))
        // Tomorrow at 09:30:00.000; seconds and milliseconds are zeroed so that the exact equality
        // check against the stored instance date can hold.
        val at = Calendar.getInstance().apply {
            add(Calendar.DAY_OF_MONTH, 1)
            set(Calendar.HOUR_OF_DAY, 9)
            set(Calendar.MINUTE, 30)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
        presenter.setTitle("Bring the permission slip")
        // The month is passed zero-based, straight from Calendar.MONTH.
        presenter.receiveData(picked("ALERT_SELECT_DATE",
            "year" to at.get(Calendar.YEAR), "month" to at.get(Calendar.MONTH), "day" to at.get(Calendar.DAY_OF_MONTH)))
        presenter.receiveData(picked("ALERT_SELECT_TIME", "hour" to 9, "minute" to 30))
        // The repeat choice is keyed by RepeatType2's class name, with the value never.
        presenter.receiveData(picked("ALERT_SELECT_REPEAT_TYPE", ReminderEvent.RepeatType2::class.java.name to "never"))
        presenter.save()

        val list = DefaultRemindersFragmentViewModel(app).data(9L)
        list.observeForever { }
        shadowOf(Looper.getMainLooper()).idle()

        @Suppress("UNCHECKED_CAST")
        val instance = (list.value as List<ReminderInstance>).single()
        assertEquals("Bring the permission slip", instance.message.toString())
        assertEquals(at.timeInMillis, instance.reminderInstanceDate.time)
    }

    @Test
    fun aReminderWithoutARepeatIsNotSaved() {
        val app = environment()
        val presenter = ReminderUpsertPresenterImpl()
        presenter.dataAccessId = 10L
        presenter.bindViewModel(DefaultReminderUpsertFragmentViewModel(app))
        val at = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, 1) }
        presenter.setTitle("Bring the permission slip")
        presenter.receiveData(picked("ALERT_SELECT_DATE",
            "year" to at.get(Calendar.YEAR), "month" to at.get(Calendar.MONTH), "day" to at.get(Calendar.DAY_OF_MONTH)))
        presenter.receiveData(picked("ALERT_SELECT_TIME", "hour" to 9, "minute" to 30))
        // Title, date and time are set, but no repeat type was picked before save.
        presenter.save()

        val list = DefaultRemindersFragmentViewModel(app).data(10L)
        list.observeForever { }
        shadowOf(Looper.getMainLooper()).idle()

        @Suppress("UNCHECKED_CAST")
        assertEquals(0, (list.value as List<ReminderInstance>).size)
    }
}
