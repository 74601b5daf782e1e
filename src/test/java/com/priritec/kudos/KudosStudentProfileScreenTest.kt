package com.priritec.kudos

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import adapter2.FilterableAdapter
import app.constants.ViewIds
import app.base2.SchoolView
import app.kudos.items.ClassStudentLeaderboardModel
import app.navigation2.BehaviourPointsNavArgs
import app.navigation4.IdRes
import app.ui.features.GridAppFeatureRow
import com.priritec.home.ui.fragments.DefaultHomeFragment
import com.priritec.kudos.ui.fragments.DefaultKudosLeaderboardFragment
import com.priritec.kudos.ui.fragments.DefaultKudosStudentProfileFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.ConscryptMode
import stubs.api.ApiServer
import uk.co.pelrevan.android.R
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.ui.DefaultMainActivity
import uk.co.pelrevan.android.ui.fragments.intents.KudosStudentProfileFragmentIntent
import app.find
import app.waitFor
import app.signIn

/**
 * Kudos progress for a student or her parent: the kudos tile of the home grid opens the student's kudos
 * card, loaded from the API stand-in, without the staff's buttons; its leaderboard link lists the
 * students of the student's class. A teacher's card of a student has the staff's buttons.
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class KudosStudentProfileScreenTest {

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

    /** Signs Amy (a student) or her parent in and opens Amy's kudos card from the home grid's kudos tile. */
    private fun openCard(login: String = "amy.ward", password: String = "Stud3nt-Pass"): Pair<DefaultMainActivity, View> {
        val background = signIn(login, password)

        val activity = Robolectric.buildActivity(DefaultMainActivity::class.java).setup().get()
        val home = find(activity.supportFragmentManager, DefaultHomeFragment::class.java)!!
        val grid = home.requireView().findViewById<RecyclerView>(R.id.primary_list)
        waitFor { (grid.adapter?.itemCount ?: 0) > 0 }
        val tiles = grid.adapter as FilterableAdapter
        val kudos = (0 until tiles.itemCount).first {
            (tiles.getItem(it) as GridAppFeatureRow).destination is KudosStudentProfileFragmentIntent
        }
        grid.measure(0, 0)
        grid.layout(0, 0, 1080, 1920)
        grid.findViewHolderForAdapterPosition(kudos)!!.itemView.performClick()

        var card: View? = null
        waitFor {
            card = find(activity.supportFragmentManager, DefaultKudosStudentProfileFragment::class.java)?.view
            card?.findViewById<TextView>(ViewIds.name)?.text?.isNotEmpty() == true
        }
        return activity to card!!
    }

    @Test
    fun kudosTileOpensTheStudentsOwnCard() {
        val card = openCard().second
        assertEquals("Amy Ward", card.findViewById<TextView>(ViewIds.name).text.toString())
        // A student's own card has no staff buttons.
        assertEquals(View.GONE, card.findViewById<View>(ViewIds.footer).visibility)
        // Her points, read back from her praise summary: her one praise, Great effort, of 2 points.
        assertEquals("2 points", card.findViewById<TextView>(ViewIds.summary).text.trim().toString())
    }

    @Test
    fun aParentsKudosTileOpensHerChildsCard() {
        val card = openCard("parent@northfield.example", "Par3nt-Pass").second
        assertEquals("Amy Ward", card.findViewById<TextView>(ViewIds.name).text.toString())
        assertEquals(View.GONE, card.findViewById<View>(ViewIds.footer).visibility)
    }

    @Test
    fun theCardsLeaderboardRanksTheStudentsClass() {
        val (activity, card) = openCard()
        card.findViewById<View>(ViewIds.reasons).performClick()

        var list: RecyclerView? = null
        waitFor {
            list = find(activity.supportFragmentManager, DefaultKudosLeaderboardFragment::class.java)
                ?.view?.findViewById(IdRes.recycler_view)
            (list?.adapter?.itemCount ?: 0) > 1
        }
        val rows = list!!.adapter as FilterableAdapter
        val models = (0 until rows.itemCount).map { rows.getItem(it) as ClassStudentLeaderboardModel }
        // Amy and Ben share 7W Maths; the leaderboard opens on Amy.
        assertEquals(listOf("Amy", "Ben"), models.map { it.getForename() })
        assertEquals(listOf(true, false), models.map { it.isFocused })
    }

    @Test
    fun aTeachersCardOfAStudentHasTheStaffsButtons() {
        val background = signIn("teacher@northfield.example", "Teach3r-Pass")
        val activity = Robolectric.buildActivity(DefaultMainActivity::class.java).setup().get()
        val teacherId = (activity as SchoolView).tokenData!!.userId
        // The card of Amy, as a teacher opens it from a class of theirs.
        (activity as SchoolView).permissions.navigateTo(KudosStudentProfileFragmentIntent(
            BehaviourPointsNavArgs(teacherId, false, false, 601L, User().apply { id = 21L })))

        var card: View? = null
        waitFor {
            card = find(activity.supportFragmentManager, DefaultKudosStudentProfileFragment::class.java)?.view
            card?.findViewById<TextView>(ViewIds.name)?.text?.isNotEmpty() == true
        }
        assertEquals("Amy Ward", card!!.findViewById<TextView>(ViewIds.name).text.toString())
        assertEquals(View.VISIBLE, card!!.findViewById<View>(ViewIds.assignButton).visibility)
        assertEquals(View.VISIBLE, card!!.findViewById<View>(ViewIds.badgesButton).visibility)
        assertEquals("2", card!!.findViewById<TextView>(ViewIds.positivePoints).text.toString())
        assertEquals("0", card!!.findViewById<TextView>(ViewIds.negativePoints).text.toString())
    }
}
