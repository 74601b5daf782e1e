/*
 * UI tests for a teacher's class details and the bulk kudos actions started from them. openClass
 * opens the class from the home grid's classes tile and returns the laid-out students list.
 * selectAndTap builds on openClass: it enters selection mode, selects students by name, checks the
 * action panel and taps one action. The award tests then finish the flow and check the rows the
 * stub server stored under the matching ids. The final step reaches the student card by direct
 * navigation rather than a tap.
 */
package com.priritec.kudos

import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.constants.ViewIds
import app.navigation4.IdRes
import adapter2.FilterableAdapter
import app.breakdown.AwardDashboardView
import app.kudos.items.ClassGroupModel
import app.ui.features.GridAppFeatureRow
import com.priritec.home.ui.fragments.DefaultHomeFragment
import com.priritec.kudos.ui.fragments.DefaultKudosClassDetailsFragment
import com.priritec.kudos.ui.fragments.DefaultKudosClassStudentsFragment
import com.priritec.kudos.ui.fragments.DefaultKudosClassesFragment
import com.priritec.kudos.ui.fragments.DefaultKudosAssignPointsFragment
import com.priritec.kudos.ui.fragments.DefaultKudosReasonsFragment
import com.priritec.kudos.ui.fragments.DefaultKudosBadgesFragment
import com.priritec.kudos.ui.fragments.DefaultKudosAssignBadgeFragment
import com.priritec.kudos.ui.fragments.DefaultKudosStudentProfileFragment
import app.base2.SchoolView
import app.navigation2.BehaviourPointsNavArgs
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.ui.fragments.intents.KudosStudentProfileFragmentIntent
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
import uk.co.pelrevan.android.ui.DefaultMainActivity
import uk.co.pelrevan.android.ui.fragments.intents.KudosClassesFragmentIntent
import java.time.Duration
import app.find
import app.waitFor
import app.signIn
import app.row
import app.texts

/**
 * Kudos for a teacher: a class of the kudos class list opens the class's details, whose first page
 * lists the class's students from the API stand-in with their points.
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class KudosClassDetailsScreenTest {

    private lateinit var server: ApiServer

    @Before
    fun startServer() {
        server = ApiServer.start()
    }

    @After
    fun stopServer() {
        // The app settles before the server stops, so pending requests are not sent to a stopped
        // server.
        app.settle()
        server.stop()
    }

    /**
     * Lays the list out before looking up the holder, because an unlaid position has no view
     * holder and the !! would throw.
     */
    private fun click(list: RecyclerView, position: Int) {
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    /** Signs the teacher in and opens 7W Maths from the kudos tile of the home grid: its students page. */
    private fun openClass(): Pair<DefaultMainActivity, RecyclerView> {
        // Signs in as the teacher account, whose home grid offers the classes tile.
        signIn("teacher@northfield.example", "Teach3r-Pass")

        val activity = Robolectric.buildActivity(DefaultMainActivity::class.java).setup().get()
        val home = find(activity.supportFragmentManager, DefaultHomeFragment::class.java)!!
        val grid = home.requireView().findViewById<RecyclerView>(R.id.primary_list)
        waitFor { (grid.adapter?.itemCount ?: 0) > 0 }
        val tiles = grid.adapter as FilterableAdapter
        // first() throws NoSuchElementException if no tile targets KudosClassesFragmentIntent.
        click(grid, (0 until tiles.itemCount).first {
            (tiles.getItem(it) as GridAppFeatureRow).destination is KudosClassesFragmentIntent
        })

        var classes: RecyclerView? = null
        waitFor {
            classes = find(activity.supportFragmentManager, DefaultKudosClassesFragment::class.java)?.fragmentView?.recyclerView
            (classes?.adapter?.itemCount ?: 0) > 0
        }
        val rows = classes!!.adapter as FilterableAdapter
        // Header rows are skipped, so a year header is never clicked even if it shares the class's
        // name.
        click(classes!!, (0 until rows.itemCount).first {
            (rows.getItem(it) as ClassGroupModel).let { model -> !model.shouldUseAsHeader() && model.getName() == "7W Maths" }
        })
        // The details open half a second after the tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))

        var students: RecyclerView? = null
        waitFor {
            // The details view is laid out on each pass so its ViewPager2 creates the students
            // page. Page fragments are only created once the pager has a size.
            find(activity.supportFragmentManager, DefaultKudosClassDetailsFragment::class.java)?.view
                ?.let { it.measure(0, 0); it.layout(0, 0, 1080, 1920) }
            // The as? cast yields null until the page's view is an AwardDashboardView. The wait
            // needs more than one row, so both students must be loaded.
            students = (find(activity.supportFragmentManager, DefaultKudosClassStudentsFragment::class.java)
                ?.fragmentView as? AwardDashboardView)?.recyclerView
            (students?.adapter?.itemCount ?: 0) > 1
        }
        // Laid out again after loading so each student position has a holder for the callers'
        // lookups.
        students!!.measure(0, 0)
        students!!.layout(0, 0, 1080, 1920)
        return activity to students!!
    }

    @Test
    fun aClassOfTheKudosListOpensItsStudents() {
        val (activity, students) = openClass()
        // Every position is cast to StudentHolder. This holds only while the list has no header
        // rows and every row fits the 1920 height.
        val shown = (0 until students.adapter!!.itemCount).map {
            students.findViewHolderForAdapterPosition(it) as AwardDashboardView.StudentHolder
        }
        // The names are sorted, so the order the server returns them in does not matter.
        assertEquals(listOf("Amy Ward", "Ben Okafor"), shown.map { it.name.text.toString() }.sorted())
        // Amy's one praise, Great effort, of 2 points, from her praise summary.
        assertEquals("+2 / -0", shown.first { it.name.text.startsWith("Amy") }.points.text.toString())

        // The leaderboard tab turns the pager to the class's leaderboard.
        val details = find(activity.supportFragmentManager, DefaultKudosClassDetailsFragment::class.java)!!.requireView()
        details.findViewById<TextView>(ViewIds.leaderboardTab).performClick()
        // The leaderboard is page index 1 of the pager, after the students page at 0.
        assertEquals(1, details.findViewById<ViewPager2>(IdRes.kudosPager).currentItem)
    }

    /**
     * Select, then [names] on the students page: the action panel offers points, a deduction and a
     * badge; [action] of it is tapped.
     */
    private fun selectAndTap(names: List<String>, action: Int): DefaultMainActivity {
        // Each call opens the class afresh, so every test starts from an empty selection.
        val (activity, students) = openClass()
        val details = find(activity.supportFragmentManager, DefaultKudosClassDetailsFragment::class.java)!!.requireView()
        details.findViewById<TextView>(ViewIds.selectTab).performClick()
        // Advances the main looper clock by a second, so tasks the select tab posted with a delay
        // run before rows are tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        for (name in names) {
            row(students, name)!!.performClick()
            // The looper idles after each tap so that selection is applied before the next row is
            // clicked.
            shadowOf(Looper.getMainLooper()).idle()
        }
        val panel = details.findViewById<View>(ViewIds.actionPanel)
        assertEquals(View.VISIBLE, panel.visibility)
        // The panel must be visible with exactly these labels in this order. Only then is the
        // requested action id clicked.
        assertEquals(listOf("Give points", "Deduct points", "Award badge"), texts(panel))
        panel.findViewById<TextView>(action).performClick()
        return activity
    }

    /** Give points for two selected students opens the reasons; a reason picked gives both its preset points on the stand-in, and Ben's card shows his. */
    @Test
    fun twoSelectedStudentsAreGivenPoints() {
        // Both students are selected, so the reason picked below applies to two students at once.
        val activity = selectAndTap(listOf("Amy Ward", "Ben Okafor"), ViewIds.givePointsAction)

        var reasons: RecyclerView? = null
        waitFor {
            reasons = find(activity.supportFragmentManager, DefaultKudosReasonsFragment::class.java)?.view?.findViewById(R.id.recyclerView)
            (reasons?.adapter?.itemCount ?: 0) > 0
        }
        row(reasons!!, "Helping others")!!.performClick()
        var screen: DefaultKudosAssignPointsFragment? = null
        waitFor {
            screen = find(activity.supportFragmentManager, DefaultKudosAssignPointsFragment::class.java)
            // The wait holds until the repository has two items, one for each selected student.
            screen?.eventsRepository?.getKudosAssignPointsItems()?.size == 2
        }
        screen!!.requireView().findViewById<Button>(ViewIds.expandConfirmButton).performClick()
        // The wait ends when every item has finished, whether it completed or failed. A failure
        // surfaces in the store checks below, not here.
        waitFor { screen!!.eventsRepository.getKudosAssignPointsItems().all { it.isCompleted || it.isFailed } }

        // last() picks the most recently stored event with this reason id. The praises are then
        // matched to that event's id.
        val event = server.store().all("kudos_events").last { it.get("kudos_reason_id")?.asLong == 1302L }
        val praised = server.store().all("student_praises").filter { it.get("kudos_event_id").asLong == event.get("id").asLong }
        // The set check ignores order. The next assertion's two-element list also rules out extra
        // or duplicate praise rows.
        assertEquals(setOf(21L, 22L), praised.map { it.get("student_id").asLong }.toSet())
        // The app sends no points for the reason's preset point: each praise takes it.
        assertEquals(listOf(1L, 1L), praised.map { it.get("points").asLong })

        // Ben's card, as his teacher opens it, shows the point he had not had before.
        (activity as SchoolView).permissions.navigateTo(KudosStudentProfileFragmentIntent(
            BehaviourPointsNavArgs((activity as SchoolView).tokenData!!.userId, false, false, 601L, User().apply { id = 22L })))
        var card: View? = null
        waitFor {
            card = find(activity.supportFragmentManager, DefaultKudosStudentProfileFragment::class.java)?.view
            // The wait is keyed on the name text, so points are read only after the card has bound
            // its data.
            card?.findViewById<TextView>(ViewIds.name)?.text?.isNotEmpty() == true
        }
        assertEquals("1", card!!.findViewById<TextView>(ViewIds.positivePoints).text.toString())
    }

    /** Award badge for a selected student opens the school's badges; a badge picked is awarded to her on the stand-in. */
    @Test
    fun aSelectedStudentIsAwardedABadge() {
        // Only one student is selected, so the badge flow below has a single recipient.
        val activity = selectAndTap(listOf("Amy Ward"), ViewIds.awardBadgeAction)

        var badges: RecyclerView? = null
        waitFor {
            badges = find(activity.supportFragmentManager, DefaultKudosBadgesFragment::class.java)?.view?.findViewById(IdRes.recycler_view)
            (badges?.adapter?.itemCount ?: 0) > 0
        }
        row(badges!!, "Maths Whizz")!!.performClick()
        var screen: DefaultKudosAssignBadgeFragment? = null
        waitFor {
            screen = find(activity.supportFragmentManager, DefaultKudosAssignBadgeFragment::class.java)
            // The wait holds until the assign screen has at least one selected badge from the
            // pick.
            screen?.eventsRepository?.getSelectedBadges()?.isNotEmpty() == true
        }
        screen!!.requireView().findViewById<Button>(ViewIds.awardBadgeButton).performClick()
        // single() throws unless exactly one badge is selected. The wait ends once that badge has
        // completed or failed.
        waitFor { screen!!.eventsRepository.getSelectedBadges().single().let { it.isCompleted || it.isFailed } }

        val awarded = server.store().all("student_badges").filter { it.get("badge_id").asLong == 1402L }
        // A list is compared, not a set, so exactly one stored award for this badge, to student
        // 21, passes.
        assertEquals(listOf(21L), awarded.map { it.get("student_id").asLong })
    }
}
