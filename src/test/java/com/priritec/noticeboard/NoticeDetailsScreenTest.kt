/*
 * Signs a teacher in, opens the notices tab through the home screen's navigation, taps the first
 * row of the board's list and checks the details fragment's title and message. Each navigation or
 * click is followed by idling the main looper or polling with waitFor, because the profile, the
 * list and the details all load asynchronously and the next step needs the previous one's result.
 */
package com.priritec.noticeboard

import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.navigation6.NavigationFeatures
import app.repository3.RepositoryResult
import com.google.gson.JsonObject
import com.priritec.home.ui.fragments.DefaultHomeFragment
import com.priritec.noticeboard.ui.fragments.DefaultNoticeBoardDetailsFragment
import com.priritec.noticeboard.ui.fragments.DefaultNoticeBoardFragment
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
import uk.co.pelrevan.android.R
import uk.co.pelrevan.android.models.UserType
import uk.co.pelrevan.android.ui.DefaultMainActivity
import uk.co.pelrevan.android.ui.navigation.appFeatures.bottom.BottomFeature
import java.time.LocalDate
import app.find
import app.waitFor
import app.signIn

/**
 * A notice's details: a signed-in teacher taps this week's notice on the notice board; the details
 * screen loads it from the API stand-in and shows its title, message and teacher.
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class NoticeDetailsScreenTest {

    private lateinit var server: ApiServer

    @Before
    fun startServer() {
        server = ApiServer.start()
        // Dates notice 2401 to today's ISO date, so it falls in the current week whichever day the
        // suite runs.
        server.store().update("announcement_events", 2401L, JsonObject().apply {
            addProperty("event_on", LocalDate.now().toString())
        })
    }

    @After
    fun stopServer() {
        app.settle()
        server.stop()
    }

    @Test
    fun tappingANoticeShowsItsDetails() {
        signIn("teacher@northfield.example", "Teach3r-Pass")
        val activity = Robolectric.buildActivity(DefaultMainActivity::class.java).setup().get()

        val home = find(activity.supportFragmentManager, DefaultHomeFragment::class.java)!!
        // The profile loads asynchronously, and the tab list below can only be built from it.
        waitFor { activity.profile != null }
        val profile = activity.profile!!
        // first throws NoSuchElementException if no home feature carries the notices tab's id, so
        // the test fails here in that case.
        val notices = NavigationFeatures.INSTANCE.getHomeFeatures(profile.id, UserType.EMPLOYEE, profile)
            .first { it.id == BottomFeature.BottomTab.NOTICES.id() }
        home.navigationController!!.navigateTo(notices.destination, null)
        shadowOf(Looper.getMainLooper()).idle()
        val board = find(activity.supportFragmentManager, DefaultNoticeBoardFragment::class.java)!!
        // The list only holds the notice's row once the board's events report SUCCESS.
        waitFor { board.getDiscussionViewModel().announcementEvents.value?.status == RepositoryResult.Status.SUCCESS }

        // the notice's row, tapped
        val list = board.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // Robolectric gives the RecyclerView no layout pass of its own; measuring it and laying it
        // out over 1000 by 1000 pixels binds its rows, so position 0 has a view holder.
        list.measure(0, 0)
        list.layout(0, 0, 1000, 1000)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val details = find(activity.supportFragmentManager, DefaultNoticeBoardDetailsFragment::class.java)!!
        val title = details.requireView().findViewById<TextView>(R.id.title)
        // The details load after the fragment appears, so the title stays empty until they arrive.
        waitFor { title.text.isNotEmpty() }
        assertEquals("Sports day", title.text.toString())
        assertEquals("Sports day is on Friday; bring your PE kit.",
            details.requireView().findViewById<TextView>(R.id.message).text.toString())
    }
}
