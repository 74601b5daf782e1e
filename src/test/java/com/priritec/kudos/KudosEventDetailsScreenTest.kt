/*
 * UI test for the kudos event details screen, opened by direct navigation with an event id rather
 * than through the menus. It signs in by running a LoginRequest on the app's background
 * environment, builds the main activity and navigates using the token's user id. After checking
 * the loaded reason and student list, it calls the screen's reasons repository directly with an
 * event that has no students. That checks the empty placeholder.
 */
package com.priritec.kudos

import android.AppEnvironment
import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.base2.SchoolView
import app.constants.ViewIds
import app.navigation2.KudosEventArgs
import com.priritec.kudos.ui.fragments.DefaultKudosEventDetailsFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.ConscryptMode
import stubs.api.ApiServer
import uk.co.pelrevan.android.db.entities.KudosEvent
import uk.co.pelrevan.android.async.LoginRequest
import uk.co.pelrevan.android.models.School
import uk.co.pelrevan.android.models.SimpleAuth
import uk.co.pelrevan.android.ui.DefaultMainActivity
import uk.co.pelrevan.android.ui.fragments.intents.KudosEventDetailsFragmentIntent
import app.find
import app.waitFor

/**
 * Kudos progress: a kudos event, opened as a kudos notification opens it, shows its reason and the
 * students who took part, loaded from the API stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class KudosEventDetailsScreenTest {

    private lateinit var server: ApiServer

    @Before
    fun startServer() {
        server = ApiServer.start()
    }

    @After
    fun stopServer() {
        // The app settles before the server stops.
        app.settle()
        server.stop()
    }

    @Test
    fun aKudosEventShowsItsReasonAndStudents() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val background = (context as AppEnvironment).background
        // Signs in by processing a LoginRequest against the background's server with an explicit
        // school id of 1, instead of using the signIn helper.
        LoginRequest(SimpleAuth("teacher@northfield.example", "Teach3r-Pass", school = School().apply { id = 1L }),
            background.server).process(background)
        // Built only after login, so tokenData is set when it is read below.
        val activity = Robolectric.buildActivity(DefaultMainActivity::class.java).setup().get()
        // The teacher's id from the token goes into KudosEventArgs along with the event id.
        val teacherId = (activity as SchoolView).tokenData!!.userId
        (activity as SchoolView).permissions.navigateTo(KudosEventDetailsFragmentIntent(KudosEventArgs(teacherId, 1461L)))

        var screen: Fragment? = null
        // The wait is keyed on the reason text, because the view exists before the event loads.
        waitFor {
            screen = find(activity.supportFragmentManager, DefaultKudosEventDetailsFragment::class.java)
            screen?.view?.findViewById<TextView>(ViewIds.reasonText)?.text?.isNotEmpty() == true
        }
        assertEquals("Great effort", screen!!.requireView().findViewById<TextView>(ViewIds.reasonText).text.toString())
        // Exactly one student row is expected for this event.
        assertEquals(1, screen!!.requireView().findViewById<RecyclerView>(ViewIds.listView).adapter!!.itemCount)
        // With students listed, the empty placeholder is not shown over them.
        assertEquals(View.GONE, screen!!.requireView().findViewById<TextView>(ViewIds.emptyView).visibility)

        // The same event with no students taking part shows the placeholder and its words.
        (screen as DefaultKudosEventDetailsFragment).getReasonsRepository()!!
            .showEvent(KudosEvent().apply { kudosReasonDescription = "Great effort" }, emptyList(), false)
        // No wait follows showEvent, so these assertions expect it to update the placeholder's
        // visibility and text at once.
        val empty = screen!!.requireView().findViewById<TextView>(ViewIds.emptyView)
        assertEquals(View.VISIBLE, empty.visibility)
        assertEquals("No students", empty.text.toString())
    }
}
