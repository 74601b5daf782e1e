package com.priritec.kudos

import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import adapter2.FilterableAdapter
import app.base2.SchoolView
import app.constants.ItemIds
import app.constants.ViewIds
import app.find
import app.kudos.items.KudosReasonItem
import app.navigation2.AssignmentStudentsArgs
import app.signIn
import app.waitFor
import com.priritec.kudos.ui.fragments.DefaultKudosAssignPointsFragment
import com.priritec.kudos.ui.fragments.DefaultKudosReasonsFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.ConscryptMode
import stubs.api.ApiServer
import uk.co.pelrevan.android.R
import uk.co.pelrevan.android.ui.DefaultMainActivity
import uk.co.pelrevan.android.ui.fragments.intents.KudosReasonsFragmentIntent

/**
 * Kudos for a teacher: a reason picked for a student opens the assign points screen with her and her
 * points; adding the points sends one kudos event to the API stand-in, which keeps her praise, and
 * her points go up by the reason's (down, for a negative reason picked to deduct).
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class KudosAssignPointsScreenTest {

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

    /** Signs the teacher in, opens the reasons for Amy and picks [reason]: the assign points screen. */
    private fun assignPointsFor(reason: String, deductMode: Boolean): DefaultKudosAssignPointsFragment {
        signIn("teacher@northfield.example", "Teach3r-Pass")
        val activity = Robolectric.buildActivity(DefaultMainActivity::class.java).setup().get()
        val teacherId = (activity as SchoolView).tokenData!!.userId
        (activity as SchoolView).permissions.navigateTo(KudosReasonsFragmentIntent(
            AssignmentStudentsArgs(teacherId, listOf(21L), emptyList(), 1L, deductMode, false)))

        var reasons: RecyclerView? = null
        waitFor {
            reasons = find(activity.supportFragmentManager, DefaultKudosReasonsFragment::class.java)
                ?.view?.findViewById(R.id.recyclerView)
            (reasons?.adapter?.itemCount ?: 0) > 0
        }
        val rows = reasons!!.adapter as FilterableAdapter
        reasons!!.measure(0, 0)
        reasons!!.layout(0, 0, 1080, 1920)
        val picked = (0 until rows.itemCount).first { (rows.getItem(it) as KudosReasonItem).getName() == reason }
        reasons!!.findViewHolderForAdapterPosition(picked)!!.itemView.performClick()

        var screen: DefaultKudosAssignPointsFragment? = null
        waitFor {
            screen = find(activity.supportFragmentManager, DefaultKudosAssignPointsFragment::class.java)
            screen?.eventsRepository?.getKudosAssignPointsItems()?.isNotEmpty() == true
        }
        return screen!!
    }

    private fun addPoints(screen: DefaultKudosAssignPointsFragment): Button {
        val button = screen.requireView().findViewById<Button>(ViewIds.expandConfirmButton)
        button.performClick()
        waitFor { screen.eventsRepository.getKudosAssignPointsItems().single().let { it.isCompleted || it.isFailed } }
        return button
    }

    private fun praisesOf(reasonId: Long) = server.store().all("student_praises").filter { it.get("kudos_reason_id")?.asLong == reasonId }

    @Test
    fun aReasonPickedForAStudentGivesHerItsPoints() {
        val screen = assignPointsFor("Great effort", deductMode = false)
        val amy = screen.eventsRepository.getKudosAssignPointsItems().single()
        assertEquals("Amy", amy.forename)
        // Her one praise, Great effort, of 2 points, from her praise summary.
        assertEquals(2, amy.totalPoints)

        addPoints(screen)

        val events = server.store().all("kudos_events").filter { it.get("kudos_reason_id")?.asLong == 1301L }
        assertEquals(2, events.size)
        val praises = server.store().all("student_praises").filter { it.get("kudos_event_id").asLong == events.last().get("id").asLong }
        assertEquals(listOf(21L), praises.map { it.get("student_id").asLong })
        // Great effort gives 2 points.
        assertEquals(4, screen.eventsRepository.getKudosAssignPointsItems().single().totalPoints)
    }

    @Test
    fun aNegativeReasonDeductsItsPoints() {
        val screen = assignPointsFor("Missing homework", deductMode = true)

        val button = addPoints(screen)

        // The screen is in its deduct state, and the praise sent is a negative one.
        assertEquals(screen.getString(ItemIds.removePoints), button.text.toString())
        assertEquals(listOf(false), praisesOf(1303L).map { it.get("positive").asBoolean })
        // Missing homework takes a point.
        assertEquals(1, screen.eventsRepository.getKudosAssignPointsItems().single().totalPoints)
    }

    @Test
    fun aKudosEventTheServerRefusesIsOfferedAgain() {
        val screen = assignPointsFor("Great effort", deductMode = false)
        // The reason has left the school meanwhile: the stand-in refuses the event.
        server.store().update("kudos_reasons", 1301L, JsonObject().apply { addProperty("school_id", 2L) })

        addPoints(screen)

        val amy = screen.eventsRepository.getKudosAssignPointsItems().single()
        assertTrue(amy.isFailed)
        assertEquals(2, amy.totalPoints)
        assertEquals(listOf(1471L), praisesOf(1301L).map { it.get("id").asLong })
        val action = screen.requireView().findViewById<Button>(ViewIds.actionButton)
        assertEquals(screen.getString(ItemIds.retry), action.text.toString())
    }
}
