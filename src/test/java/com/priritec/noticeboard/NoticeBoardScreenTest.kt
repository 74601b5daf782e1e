package com.priritec.noticeboard

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import adapter2.FilterableAdapter
import app.announcements.models.AnnouncementItem
import app.repository3.RepositoryResult
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonObject
import com.priritec.home.ui.fragments.DefaultHomeFragment
import com.priritec.noticeboard.ui.fragments.DefaultNoticeBoardFragment
import app.navigation6.NavigationFeatures
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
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
 * The notice board: a signed-in teacher opens the Notices tab of the home screen; its view model
 * loads the week's announcements from the API stand-in and this week's tab lists today's notice;
 * next week's tab has none.
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class NoticeBoardScreenTest {

    private lateinit var server: ApiServer

    @Before
    fun startServer() {
        server = ApiServer.start()
        // the stand-in's notice, moved to today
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
    fun theNoticesTabListsThisWeeksNotice() {
        signIn("teacher@northfield.example", "Teach3r-Pass")
        val activity = Robolectric.buildActivity(DefaultMainActivity::class.java).setup().get()

        // the Notices tab of the home screen's tabs, selected as the bottom bar selects it: its
        // destination through the screen's navigator
        val home = find(activity.supportFragmentManager, DefaultHomeFragment::class.java)!!
        waitFor { activity.profile != null }
        val profile = activity.profile!!
        val notices = NavigationFeatures.INSTANCE.getHomeFeatures(profile.id, UserType.EMPLOYEE, profile)
            .first { it.id == BottomFeature.BottomTab.NOTICES.id() }
        home.navigationController!!.navigateTo(notices.destination, null)
        shadowOf(Looper.getMainLooper()).idle()
        val board = find(activity.supportFragmentManager, DefaultNoticeBoardFragment::class.java)
        assertNotNull(board)

        waitFor { board!!.getDiscussionViewModel().announcementEvents.value?.status == RepositoryResult.Status.SUCCESS }
        val list = board!!.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        val adapter = list.adapter as FilterableAdapter
        assertEquals(1, adapter.itemCount)
        assertEquals(2401L, (adapter.getItem(0) as AnnouncementItem).id)
        // its row (calendar.ui.FactoryItemViewHolder) shows the notice's title and message
        list.measure(0, 0)
        list.layout(0, 0, 1000, 1000)
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Sports day", row.findViewById<TextView>(R.id.TITLE).text.toString())
        assertEquals("Sports day is on Friday; bring your PE kit.", row.findViewById<TextView>(R.id.MESSAGE).text.toString())

        // next week's tab: nothing falls on it, so the list gives way to the empty message
        board.requireView().findTabs()!!.getTabAt(1)!!.select()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.GONE, list.visibility)
        val message = board.requireView().findViewById<TextView>(R.id.message)
        assertEquals(View.VISIBLE, message.visibility)
        assertEquals(activity.getString(R.string.emptyList), message.text.toString())
    }

    private fun View.findTabs(): TabLayout? {
        if (this is TabLayout) return this
        if (this is ViewGroup) for (i in 0 until childCount) getChildAt(i).findTabs()?.let { return it }
        return null
    }
}
