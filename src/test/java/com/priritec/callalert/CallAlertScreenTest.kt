package com.priritec.callalert

import app.signIn
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.find
import app.navigation6.NavigationFeatures
import app.waitFor
import com.google.gson.JsonParser
import com.priritec.callalert.ui.fragments.DefaultCallAlertFragment
import com.priritec.home.ui.fragments.DefaultHomeFragment
import com.priritec.notificationcentre.ui.fragments.DefaultNotificationCentreFragment
import notificationres.NotificationStrings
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

/**
 * Call alerts: a colleague raises one for a student (the stand-in's on-call request 2201) and it
 * reaches the signed-in teacher's Updates tab; tapping it opens the alert, and her answer takes it
 * on (the stand-in's request becomes assigned to her).
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class CallAlertScreenTest {

    private lateinit var server: ApiServer

    @Before
    fun startServer() {
        server = ApiServer.start()
        // raised just now, as the app lists only today's call alerts
        server.store().create("priority_alerts", JsonParser.parseString(
            """{"school_id": 1, "type": "OnCallRequest", "on_call_request_id": 2201,
               "on_call_request": {"id": 2201, "status": "pending", "student": {"id": 22, "name": "Ben Okafor"}}}"""
        ).asJsonObject)
    }

    @After
    fun stopServer() {
        app.settle()
        server.stop()
    }

    @Test
    fun aCallAlertIsListedOpenedAndAnswered() {
        val background = signIn("teacher@northfield.example", "Teach3r-Pass")
        val activity = Robolectric.buildActivity(DefaultMainActivity::class.java).setup().get()

        val home = find(activity.supportFragmentManager, DefaultHomeFragment::class.java)!!
        // a tapped row opens its screen for a profile the app has stored, with its school's private info
        waitFor { activity.profile?.let { (activity as app.base2.SchoolView).getSchoolPrivateInfo(it.id) } != null }
        val profile = activity.profile!!
        val updates = NavigationFeatures.INSTANCE.getHomeFeatures(profile.id, UserType.EMPLOYEE, profile)
            .first { it.id == BottomFeature.BottomTab.UPDATES.id() }
        home.navigationController!!.navigateTo(updates.destination, null)
        shadowOf(Looper.getMainLooper()).idle()
        val centre = find(activity.supportFragmentManager, DefaultNotificationCentreFragment::class.java)!!
        val list = centre.requireView().findViewById<RecyclerView>(R.id.recyclerView)

        // the call alert's row among the teacher's updates
        val title = activity.getString(NotificationStrings.callAlertTitle)
        var row: View? = null
        waitFor {
            list.measure(0, 0)
            list.layout(0, 0, 1000, 3000)
            row = (0 until (list.adapter?.itemCount ?: 0)).mapNotNull { list.findViewHolderForAdapterPosition(it)?.itemView }
                .firstOrNull { it.findViewById<TextView>(R.id.title)?.text == title }
            row != null
        }
        assertNotNull(row)
        row!!.performClick()

        // the alert opens, loaded from the stand-in
        var alert: DefaultCallAlertFragment? = null
        waitFor { alert = find(activity.supportFragmentManager, DefaultCallAlertFragment::class.java); alert?.view != null }
        val screen = alert!!.requireView()
        waitFor { screen.findViewById<TextView>(R.id.subject).text.toString() == "Ben Okafor" }
        assertEquals("Ben Okafor", screen.findViewById<TextView>(R.id.subject).text.toString())
        assertEquals("Room 12", screen.findViewById<TextView>(R.id.assignee).text.toString())

        // she answers it: the request is hers now
        val answer = screen.findViewById<View>(R.id.action_button)
        assertEquals(View.VISIBLE, answer.visibility)
        answer.performClick()
        waitFor { server.store().get("on_call_requests", 2201L)!!.get("status").asString == "assigned" }
        val request = server.store().get("on_call_requests", 2201L)!!
        assertEquals("assigned", request.get("status").asString)
        assertEquals(11L, request.getAsJsonObject("assignee").get("id").asLong)
    }
}
