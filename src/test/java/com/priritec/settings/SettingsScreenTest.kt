package com.priritec.settings

import android.Manifest
import android.accounts.AccountManager
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import org.robolectric.shadows.ShadowAccountManager
import org.robolectric.shadows.ShadowToast
import android.os.Looper
import android.provider.CalendarContract
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import bottomsheet.UserTitleBottomSheet
import uk.co.pelrevan.android.ui.bottomSheets.BottomSheetItem
import uk.co.pelrevan.android.ui.fragments.DefaultBottomSheetFragmentLegacy
import androidx.recyclerview.widget.RecyclerView
import app.navigation6.NavigationFeatures
import com.priritec.home.ui.fragments.DefaultHomeFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.ConscryptMode
import org.robolectric.android.controller.ActivityController
import org.robolectric.fakes.RoboMenuItem
import app.settings.ui.SettingsPresenter
import com.google.gson.JsonObject
import stubs.api.ApiServer
import stubs.calendar.DeviceCalendar
import java.text.SimpleDateFormat
import java.util.Locale
import uk.co.pelrevan.android.R
import uk.co.pelrevan.android.models.UserType
import uk.co.pelrevan.android.ui.DefaultMainActivity
import uk.co.pelrevan.android.ui.navigation.appFeatures.bottom.BottomFeature
import app.waitFor
import com.priritec.settings.ui.DefaultSettingsActivity
import app.settings.listeners.AlertDefaultClickListener
import app.settings.listeners.ProfileNotificationClickListener
import app.settings.listeners.ProfileUpdateClickListener
import settings.NameFormFragment
import uk.co.pelrevan.android.ui.fragments.DefaultAlertDialogFragmentLegacy
import app.signIn
import app.workerParameters
import app.async2.AsyncChannel
import androidx.work.ListenableWorker
import uk.co.pelrevan.android.scheduling.workers.DefaultCalendarWorker

/**
 * The settings hub: a signed-in teacher opens the Settings tab, which starts the settings
 * activity; the hub in it loads her profile from the API stand-in and shows her first name and school; a new first name, confirmed from the keyboard,
 * is saved to her record; one the server refuses shows the failure message. A section's row slides
 * its container in over the list, and the toolbar's up slides it back out; the open section is shown
 * again when the activity is recreated. In her personal details a new title, saved from the section's
 * menu, reaches her record, and with no title stored, saving unchanged changes nothing; a colour chosen in personalisation is kept as her settings' primary colour.
 * Calendar sync writes her calendar feed's events (her class's homework) into the device calendar, and a
 * second sync replaces them there; so does the background calendar worker, once she has synced from settings.
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class SettingsScreenTest {

    private lateinit var server: ApiServer

    private lateinit var settingsController: ActivityController<DefaultSettingsActivity>

    private lateinit var settingsActivity: DefaultSettingsActivity

    @Before
    fun startServer() {
        server = ApiServer.start()
    }

    @After
    fun stopServer() {
        app.settle()
        server.stop()
    }

    private fun openSettings(): View {
        signIn("teacher@northfield.example", "Teach3r-Pass")
        val activity = Robolectric.buildActivity(DefaultMainActivity::class.java).setup().get()
        val home = activity.supportFragmentManager.let { manager ->
            manager.fragments.flatMap { listOf(it) + it.childFragmentManager.fragments }
                .first { it is DefaultHomeFragment } as DefaultHomeFragment
        }
        waitFor { activity.profile != null }
        val profile = activity.profile!!
        val settings = NavigationFeatures.INSTANCE.getHomeFeatures(profile.id, UserType.EMPLOYEE, profile)
            .first { it.id == BottomFeature.BottomTab.SETTINGS.id() }
        home.navigationController!!.navigateTo(settings.destination, null)
        shadowOf(Looper.getMainLooper()).idle()
        // The Settings tab starts the settings activity, whose list container holds the hub.
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(DefaultSettingsActivity::class.java.name, started.component!!.className)
        settingsController = Robolectric.buildActivity(DefaultSettingsActivity::class.java, started).setup()
        settingsActivity = settingsController.get()
        val hub = settingsActivity.supportFragmentManager.findFragmentById(R.id.settingsListContainer)!!.requireView()
        waitFor { hub.findViewById<EditText>(R.id.settingsName).text.isNotEmpty() }
        return hub
    }

    @Test
    fun theHubShowsTheTeachersProfile() {
        val hub = openSettings()
        assertEquals("Clara", hub.findViewById<EditText>(R.id.settingsName).text.toString())
        assertEquals(View.GONE, hub.findViewById<TextView>(R.id.settingsStatus).visibility)
        // the parent code is a student's
        assertEquals(View.GONE, hub.findViewById<View>(R.id.settingsParentCode).visibility)
    }

    @Test
    fun aNewFirstNameIsSavedToHerRecord() {
        val hub = openSettings()
        val name = hub.findViewById<EditText>(R.id.settingsName)
        name.setText("Clarissa")
        name.onEditorAction(EditorInfo.IME_ACTION_DONE)
        waitFor { server.store().get("employees", 11L).get("forename").asString == "Clarissa" }
        assertEquals("Clarissa", server.store().get("employees", 11L).get("forename").asString)
    }

    @Test
    fun aSaveTheServerRefusesShowsTheFailure() {
        val hub = openSettings()
        server.store().delete("employees", 11L)
        val name = hub.findViewById<EditText>(R.id.settingsName)
        name.setText("Clarissa")
        name.onEditorAction(EditorInfo.IME_ACTION_DONE)
        val status = hub.findViewById<TextView>(R.id.settingsStatus)
        waitFor { status.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, status.visibility)
    }

    /** The hub's handlers (the default alert is the log-out row's), run on the hub as it stands. */
    private fun hubFragment() = settingsActivity.supportFragmentManager.findFragmentById(R.id.settingsListContainer) as NameFormFragment

    @Test
    fun theHubsDefaultAlertShowsAndItsProgressHandlersShowAndClearTheProgress() {
        val hub = openSettings()
        AlertDefaultClickListener(hubFragment()).onClick(hub)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(settingsActivity.supportFragmentManager.findFragmentByTag("ALERT_DEFAULT") is DefaultAlertDialogFragmentLegacy)

        val progress = hub.findViewById<View>(R.id.settingsProgress)
        ProfileUpdateClickListener(hubFragment()).onClick(hub)
        assertEquals(View.VISIBLE, progress.visibility)
        ProfileNotificationClickListener(hubFragment()).onClick(hub)
        assertEquals(View.GONE, progress.visibility)
    }

    @Test
    fun theLogOutRowSignsHerOutAndAsksForASignIn() {
        val hub = openSettings()
        val background = (settingsActivity.application as android.AppEnvironment).background
        val accounts = AccountManager.get(settingsActivity)
        hub.findViewById<View>(R.id.settingsLogOut).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val alert = (settingsActivity.supportFragmentManager.findFragmentByTag("ALERT_DEFAULT") as DialogFragment).dialog as AlertDialog
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { accounts.getAccountsByType("showmyhomework.co.uk").isEmpty() && background.user == null }
        assertEquals(0, accounts.getAccountsByType("showmyhomework.co.uk").size)
        assertNull(background.user)
        // The settings screen asks the account manager to add an account of the app's type, whose
        // authenticator answers with the sign-in screen (Robolectric keeps the request).
        val pending = ShadowAccountManager::class.java.getDeclaredField("pendingAddFuture").apply { isAccessible = true }.get(null)!!
        fun field(name: String) = pending.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(pending)
        assertEquals("showmyhomework.co.uk", field("accountType"))
        assertEquals(settingsActivity, field("activity"))
    }

    @Test
    fun aRowOpensItsSectionAndUpGoesBackToTheList() {
        val hub = openSettings()
        val frame = settingsActivity.findViewById<View>(R.id.contentFrame)
        val section = settingsActivity.findViewById<View>(R.id.notificationsContainer)
        waitFor { frame.width > 0 && section.x == frame.x + frame.width }
        hub.findViewById<View>(R.id.settingsNotifications).performClick()
        waitFor { section.x == frame.x }
        assertEquals(SettingsPresenter.SettingsSection.NOTIFICATIONS, settingsActivity.presenter.currentSection)
        assertEquals(frame.x, section.x)
        assertEquals("Notifications", settingsActivity.findViewById<TextView>(R.id.toolbarTitle).text.toString())
        settingsActivity.onOptionsItemSelected(RoboMenuItem(android.R.id.home))
        waitFor { section.x == frame.x + frame.width }
        assertNull(settingsActivity.presenter.currentSection)
        assertEquals(frame.x + frame.width, section.x)
        assertEquals("Settings", settingsActivity.findViewById<TextView>(R.id.toolbarTitle).text.toString())
    }

    @Test
    fun theOpenSectionSurvivesRecreation() {
        val hub = openSettings()
        hub.findViewById<View>(R.id.settingsPersonalDetails).performClick()
        val recreated = settingsController.recreate().get()
        assertEquals(SettingsPresenter.SettingsSection.PERSONAL_DETAILS, recreated.presenter.currentSection)
        val frame = recreated.findViewById<View>(R.id.contentFrame)
        val section = recreated.findViewById<View>(R.id.personalDetailsContainer)
        waitFor { frame.width > 0 && section.x == frame.x }
        assertEquals(frame.x, section.x)
    }

    @Test
    fun herStoredNotificationSwitchesShowAndATurnedOnSwitchIsSavedToHerPreferences() {
        // She has allowed the app's notifications, so its push switches show what her record holds.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val hub = openSettings()
        hub.findViewById<View>(R.id.settingsNotifications).performClick()
        val section = settingsActivity.supportFragmentManager.findFragmentById(R.id.notificationsContainer)!!.requireView()
        // The rows of her user type show once her profile (which names her preferences, record 2001) has loaded;
        // her record holds "Homework set" on for push and off for email.
        val homeworkPush = section.findViewById<SwitchCompat>(R.id.homeworkPublishedPushSwitch)
        val homeworkEmail = section.findViewById<SwitchCompat>(R.id.homeworkPublishedEmailSwitch)
        waitFor { homeworkPush.visibility == View.VISIBLE && homeworkPush.isChecked }
        assertEquals(View.GONE, section.findViewById<View>(R.id.gradePushSwitch).visibility)
        assertEquals("Push", homeworkPush.text.toString())
        assertTrue(homeworkPush.isChecked)
        assertEquals("Email", homeworkEmail.text.toString())
        assertEquals(false, homeworkEmail.isChecked)
        homeworkEmail.performClick()
        waitFor { server.store().get("notification_preferences", 2001L).get("email_homework_published").asBoolean }
        assertEquals(true, server.store().get("notification_preferences", 2001L).get("email_homework_published").asBoolean)
        assertEquals(true, server.store().get("notification_preferences", 2001L).get("push_homework_published").asBoolean)
    }

    @Test
    fun aNewTitleInHerPersonalDetailsIsSavedToHerRecord() {
        val hub = openSettings()
        hub.findViewById<View>(R.id.settingsPersonalDetails).performClick()
        val fragment = settingsActivity.supportFragmentManager.findFragmentById(R.id.personalDetailsContainer)!!
        // The form shows her title from her stored profile, and sets it again as the loads of her profile and
        // her school's details come in; once they are done she picks another from its sheet.
        val title = fragment.requireView().findViewById<EditText>(R.id.title_input)
        waitFor { title.text.toString() == "Ms" }
        app.settle()
        title.performClick()
        waitFor { settingsActivity.supportFragmentManager.findFragmentByTag("ALERT_SELECT_USER_TITLE") != null }
        val sheet = settingsActivity.supportFragmentManager.findFragmentByTag("ALERT_SELECT_USER_TITLE") as DefaultBottomSheetFragmentLegacy
        val items = sheet.requireArguments().getParcelableArrayList<BottomSheetItem>(BottomSheetItem::class.java.name)!!
        (items.first { it.getTitle(settingsActivity) == "Dr." } as UserTitleBottomSheet).performAction(settingsActivity)
        waitFor { title.text.toString() == "Dr." }

        // The toolbar's Save shows for the open section, and saves her title.
        val menu = settingsActivity.findViewById<Toolbar>(R.id.toolbar).menu
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(menu.findItem(R.id.clearAction).isVisible)
        menu.performIdentifierAction(R.id.clearAction, 0)
        waitFor { server.store().get("employees", 11L).get("title").asString == "Dr." }
        assertEquals("Dr.", server.store().get("employees", 11L).get("title").asString)
    }

    @Test
    fun herPersonalDetailsWithNoTitleSavedUnchangedChangeNothing() {
        server.store().update("employees", 11L, JsonObject().apply { addProperty("title", "") })
        val hub = openSettings()
        hub.findViewById<View>(R.id.settingsPersonalDetails).performClick()
        val form = settingsActivity.supportFragmentManager.findFragmentById(R.id.personalDetailsContainer)!!.requireView()
        waitFor { form.findViewById<EditText>(R.id.email_input).text.isNotEmpty() }
        app.settle()
        // With no stored title the form's title stays empty, so the toolbar's Save finds nothing to change.
        assertEquals("", form.findViewById<EditText>(R.id.title_input).text.toString())
        settingsActivity.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.clearAction, 0)
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("No changes to save", ShadowToast.getTextOfLatestToast())
        assertEquals("", server.store().get("employees", 11L).get("title").asString)
    }

    @Test
    fun aColourChosenInPersonalisationIsKeptInHerSettings() {
        val hub = openSettings()
        hub.findViewById<View>(R.id.settingsPersonalization).performClick()
        val section = settingsActivity.supportFragmentManager.findFragmentById(R.id.personalizationContainer)!!.requireView()
        val grid = section.findViewById<RecyclerView>(R.id.recyclerView)
        var cell: View? = null
        waitFor {
            grid.measure(0, 0)
            grid.layout(0, 0, 1080, 2000)
            cell = grid.findViewHolderForAdapterPosition(2)?.itemView
            cell != null
        }
        assertEquals(8, grid.adapter!!.itemCount)
        cell!!.performClick()
        waitFor { server.store().get("user_settings", 301L).get("primary_color").asString == "#8cc152" }
        assertEquals("#8cc152", server.store().get("user_settings", 301L).get("primary_color").asString)
    }

    /** Syncs her calendar from the calendar sync section into a fresh device calendar; gives the section. */
    private fun syncCalendarFromSettings(calendar: DeviceCalendar): View {
        val hub = openSettings()
        shadowOf(settingsActivity.application).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
        hub.findViewById<View>(R.id.settingsCalendarSync).performClick()
        val section = settingsActivity.supportFragmentManager.findFragmentById(R.id.calendarSyncContainer)!!.requireView()
        section.findViewById<View>(R.id.syncButton).performClick()
        waitFor { calendar.events.isNotEmpty() }
        return section
    }

    @Test
    fun calendarSyncWritesHerFeedsEventsIntoTheDeviceCalendar() {
        val calendar = DeviceCalendar.install()
        val section = syncCalendarFromSettings(calendar)
        // her class's homework, on its due day, in the calendar made for her
        val event = calendar.events.single()
        assertEquals("Fractions worksheet", event.getAsString(CalendarContract.Events.TITLE))
        assertEquals(SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).parse("2025-01-13 09:00")!!.time, event.getAsLong(CalendarContract.Events.DTSTART))
        assertEquals(calendar.calendars.single().getAsLong("_id"), event.getAsLong(CalendarContract.Events.CALENDAR_ID))
        // a second sync puts the feed's events in place of the first's, in the same calendar
        server.store().update("homeworks", 801L, JsonObject().apply { addProperty("title", "Fractions revision") })
        section.findViewById<View>(R.id.syncButton).performClick()
        waitFor { calendar.events.any { it.getAsString(CalendarContract.Events.TITLE) == "Fractions revision" } }
        assertEquals(listOf("Fractions revision"), calendar.events.map { it.getAsString(CalendarContract.Events.TITLE) })
        assertEquals(1, calendar.calendars.size)
    }

    @Test
    fun theBackgroundCalendarWorkerBringsAFeedChangeToTheDeviceCalendar() {
        val calendar = DeviceCalendar.install()
        syncCalendarFromSettings(calendar)
        server.store().update("homeworks", 801L, JsonObject().apply { addProperty("title", "Fractions revision") })
        val worker = DefaultCalendarWorker(settingsActivity.application, workerParameters())
        AsyncChannel.initialize(settingsActivity.application)
        worker.injectTracker(AsyncChannel.getInstance())
        assertEquals(ListenableWorker.Result.success(), worker.doWork())
        waitFor { calendar.events.any { it.getAsString(CalendarContract.Events.TITLE) == "Fractions revision" } }
        assertEquals(listOf("Fractions revision"), calendar.events.map { it.getAsString(CalendarContract.Events.TITLE) })
    }
}
