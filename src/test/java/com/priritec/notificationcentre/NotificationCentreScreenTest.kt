package com.priritec.notificationcentre

import android.content.DialogInterface
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.navigation6.NavigationFeatures
import com.priritec.home.ui.fragments.DefaultHomeFragment
import com.priritec.notificationcentre.ui.fragments.DefaultNotificationCentreFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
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
import app.find
import app.waitFor
import app.signIn

/**
 * The notification centre: a signed-in teacher opens the Updates tab of the home screen; its
 * view model loads her notifications from the API stand-in and the list shows them; tapping an
 * unread one marks it read on the stand-in (and opens its task, so the list is left), and swiping one
 * away deletes it, on the stand-in and in the list; deleting all from the menu deletes hers only.
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class NotificationCentreScreenTest {

    private lateinit var server: ApiServer
    private lateinit var activity: DefaultMainActivity

    @Before
    fun startServer() {
        server = ApiServer.start()
    }

    @After
    fun stopServer() {
        app.settle()
        server.stop()
    }

    /** Signs the teacher in, opens the Updates tab and waits for her one notification's row. */
    private fun openUpdates(): RecyclerView {
        signIn("teacher@northfield.example", "Teach3r-Pass")
        activity = Robolectric.buildActivity(DefaultMainActivity::class.java).setup().get()

        val home = find(activity.supportFragmentManager, DefaultHomeFragment::class.java)!!
        waitFor { activity.profile != null }
        val profile = activity.profile!!
        val updates = NavigationFeatures.INSTANCE.getHomeFeatures(profile.id, UserType.EMPLOYEE, profile)
            .first { it.id == BottomFeature.BottomTab.UPDATES.id() }
        home.navigationController!!.navigateTo(updates.destination, null)
        shadowOf(Looper.getMainLooper()).idle()
        val centre = find(activity.supportFragmentManager, DefaultNotificationCentreFragment::class.java)!!

        val list = centre.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        waitFor { (list.adapter?.itemCount ?: 0) > 0 }
        assertEquals(1, list.adapter!!.itemCount)
        list.measure(0, 0)
        list.layout(0, 0, 1000, 1000)
        return list
    }

    @Test
    fun theUpdatesTabListsTheTeachersNotifications() {
        val list = openUpdates()
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Fractions worksheet", row.findViewById<TextView>(R.id.title).text.toString())

        // tapping the unread notification marks it read on the stand-in
        row.performClick()
        waitFor { server.store().get("events", 1103L)!!.get("read").asBoolean }
        assertTrue(server.store().get("events", 1103L)!!.get("read").asBoolean)
    }

    @Test
    fun swipingANotificationAwayDeletesIt() {
        val list = openUpdates()
        // the list's swipe helper, as a swipe ends on the row
        val helper = (0 until list.itemDecorationCount).map { list.getItemDecorationAt(it) }
            .filterIsInstance<ItemTouchHelper>().single()
        val callback = ItemTouchHelper::class.java.getDeclaredField("mCallback").apply { isAccessible = true }
            .get(helper) as ItemTouchHelper.Callback
        callback.onSwiped(list.findViewHolderForAdapterPosition(0)!!, ItemTouchHelper.LEFT)

        waitFor { server.store().get("events", 1103L) == null }
        assertNull(server.store().get("events", 1103L))
        // and from the list
        waitFor { list.adapter!!.itemCount == 0 }
        assertEquals(0, list.adapter!!.itemCount)
    }

    @Test
    fun deletingAllFromTheMenuDeletesHerNotificationsOnly() {
        openUpdates()
        activity.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.delete_all, 0)
        shadowOf(Looper.getMainLooper()).idle()
        // the confirmation's Delete all
        fun all(manager: FragmentManager): List<Fragment> = manager.fragments.flatMap { listOf(it) + all(it.childFragmentManager) }
        val alert = all(activity.supportFragmentManager).filterIsInstance<DialogFragment>().map { it.dialog }.filterIsInstance<AlertDialog>().single()
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        waitFor { server.store().get("events", 1103L) == null }
        assertNull(server.store().get("events", 1103L))
        // the student's and the parent's stay theirs
        assertEquals(listOf(1101L, 1102L), server.store().all("events").map { it.get("id").asLong })
    }
}
