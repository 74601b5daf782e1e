/*
 * Opens DefaultTimetablesFragment in two ways, either by adding it straight to the main activity
 * with the arguments of its fragment intent or by tapping the home grid's timetable tile. The
 * lessons arrive from the ApiServer asynchronously, so each test idles the main looper and reads
 * the screen's texts again until the lesson appears or time runs out. The private find searches
 * the whole fragment tree for the screen. The private texts collects what the screen shows into a
 * list the caller owns.
 */
package com.priritec.timetable

import android.os.Looper
import android.app.DatePickerDialog
import android.content.DialogInterface
import androidx.recyclerview.widget.RecyclerView
import adapter2.FilterableAdapter
import app.find
import app.waitFor
import app.ui.features.GridAppFeatureRow
import com.priritec.home.ui.fragments.DefaultHomeFragment
import org.robolectric.shadows.ShadowDialog
import uk.co.pelrevan.android.R
import java.text.SimpleDateFormat
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Date
import java.util.Locale
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.navigation2.UserArgs
import com.priritec.timetable.ui.fragments.DefaultTimetablesFragment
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
import uk.co.pelrevan.android.ui.DefaultMainActivity
import uk.co.pelrevan.android.ui.fragments.intents.TimetablesFragmentIntent
import app.signIn

/**
 * The timetable: a signed-in teacher opens it in the main activity; the repository fetches the
 * weeks from the API stand-in and stores them by day, and the screen lists the week's lessons
 * (the teacher's Monday Maths lesson in Room 12).
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class TimetableScreenTest {

    /**
     * Set per test by startServer and stopped in stopServer after the app settles.
     */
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
     * Depth first through child fragment managers at any depth, returning the first match in
     * manager order, or null when there is none.
     */
    private fun find(manager: FragmentManager): DefaultTimetablesFragment? {
        for (fragment: Fragment in manager.fragments) {
            if (fragment is DefaultTimetablesFragment) return fragment
            find(fragment.childFragmentManager)?.let { return it }
        }
        return null
    }

    /**
     * Appends every TextView's text in tree order, hidden ones included; it never clears out, so
     * the caller must.
     */
    private fun texts(view: View, out: MutableList<String>) {
        if (view is TextView) out.add(view.text.toString())
        if (view is ViewGroup) for (i in 0 until view.childCount) texts(view.getChildAt(i), out)
    }

    @Test
    fun theTeachersWeekOfLessonsIsShown() {
        signIn("teacher@northfield.example", "Teach3r-Pass")
        val activity = Robolectric.buildActivity(DefaultMainActivity::class.java).setup().get()

        // the screen as its global action opens it, with the arguments of its fragment intent (the
        // main navigator's toolbar colouring is left out: it reads the toolbar's icon id as a colour)
        val arguments = TimetablesFragmentIntent(UserArgs(11L, "employee", 1L, null)).destinationArguments.account.arguments
        // commitNow attaches the fragment at once, so find below can already see it.
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, DefaultTimetablesFragment::class.java, arguments).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        val screen = find(activity.supportFragmentManager)
        assertNotNull(screen)

        val shown = ArrayList<String>()
        // A 20-second wall-clock cap: the loop stops when a text contains Maths or at the
        // deadline, and the assertion then prints what was collected.
        val deadline = System.currentTimeMillis() + 20_000
        while (shown.none { it.contains("Maths") } && System.currentTimeMillis() < deadline) {
            // Idling runs the main-thread work that is posted, and the sleep gives the background
            // fetch time; the list is cleared each pass so texts from an earlier pass are not
            // counted.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
            shown.clear()
            texts(screen!!.requireView(), shown)
        }
        // Both words must be in one TextView, so a lesson title and a room name found apart do not
        // pass.
        assertTrue(shown.toString(), shown.any { it.contains("Maths") && it.contains("Room 12") })
        // the title that the screen's fragment intent gives the toolbar
        assertEquals("Timetable", TimetablesFragmentIntent(UserArgs(11L, "employee", 1L, null)).toolbarArguments!!.getTitle(activity))
    }

    /**
     * From the home grid's timetable tile: a tap on the title (the month) opens the date picker; a
     * day three weeks on, picked, shows that week's days and lessons.
     */
    @Test
    fun aDatePickedFromTheTitleShowsItsWeek() {
        signIn("teacher@northfield.example", "Teach3r-Pass")
        val activity = Robolectric.buildActivity(DefaultMainActivity::class.java).setup().get()
        val home = find(activity.supportFragmentManager, DefaultHomeFragment::class.java)!!
        val grid = home.requireView().findViewById<RecyclerView>(R.id.primary_list)
        waitFor { (grid.adapter?.itemCount ?: 0) > 0 }
        val tiles = grid.adapter as FilterableAdapter
        // A RecyclerView binds view holders only after layout; without it
        // findViewHolderForAdapterPosition returns null and the !! throws, and only tiles inside
        // the 1920-pixel height get holders.
        grid.measure(0, 0)
        grid.layout(0, 0, 1080, 1920)
        // Casts every item to GridAppFeatureRow and picks the first whose destination is a
        // TimetablesFragmentIntent; first throws if no tile matches.
        grid.findViewHolderForAdapterPosition((0 until tiles.itemCount).first {
            (tiles.getItem(it) as GridAppFeatureRow).destination is TimetablesFragmentIntent
        })!!.itemView.performClick()

        // The full month name and four-digit year of today, which the screen's title is expected
        // to show.
        val month = SimpleDateFormat("MMMM yyyy", Locale.UK).format(Date())
        var screen: DefaultTimetablesFragment? = null
        // screen is read again on each pass because the fragment appears only after the tile's
        // navigation runs.
        waitFor {
            screen = find(activity.supportFragmentManager)
            screen?.view?.let { view -> app.texts(view).let { month in it && it.any { text -> "Maths" in text } } } == true
        }
        // findViewsWithText matches views whose text contains the month, ignoring case; first
        // throws if none does.
        val title = ArrayList<View>().also { screen!!.requireView().findViewsWithText(it, month, View.FIND_VIEWS_WITH_TEXT) }.first()
        title.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // Three weeks on can fall in another month, which is why the month is checked against the
        // picked date below.
        val picked = LocalDate.now().plusWeeks(3)
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        // DatePicker months start at 0 while LocalDate's run 1 to 12, hence the minus one.
        picker.datePicker.updateDate(picked.year, picked.monthValue - 1, picked.dayOfMonth)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        // with(DayOfWeek.MONDAY) moves to the Monday of the same Monday-to-Sunday week, so a
        // picked Sunday goes back six days.
        val monday = picked.with(DayOfWeek.MONDAY).format(DateTimeFormatter.ofPattern("EEE d MMM", Locale.UK))
        waitFor { screen!!.view?.let { monday in app.texts(it) } == true }
        val shown = app.texts(screen!!.requireView())
        assertTrue(shown.toString(), monday in shown)
        // java.sql.Date.valueOf turns the LocalDate into a Date that SimpleDateFormat can format.
        assertTrue(shown.toString(), SimpleDateFormat("MMMM yyyy", Locale.UK).format(java.sql.Date.valueOf(picked)) in shown)
        assertTrue(shown.toString(), shown.any { it.contains("Maths") && it.contains("Room 12") })
    }
}
