/*
 * Checks that a teacher can award a badge to a student. assignBadge signs in, reads the teacher's
 * id from the token data and navigates to the badges list for student 21. It waits for the list's
 * rows, lays them out, taps the named badge and waits for the assign screen's selected badges.
 * award taps the button and waits until the one selected badge completes or fails. The tests then
 * check the badge's state, the student_badges rows on the test's ApiServer and the action button's
 * text.
 */
package com.priritec.kudos

import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import adapter2.FilterableAdapter
import app.base2.SchoolView
import app.constants.ItemIds
import app.constants.ViewIds
import app.find
import app.kudos.items.BadgeItemModel
import app.navigation2.StudentsArguments
import app.navigation4.IdRes
import app.signIn
import app.waitFor
import com.priritec.kudos.ui.fragments.DefaultKudosAssignBadgeFragment
import com.priritec.kudos.ui.fragments.DefaultKudosBadgesFragment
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
import uk.co.pelrevan.android.ui.DefaultMainActivity
import uk.co.pelrevan.android.ui.fragments.intents.KudosBadgesFragmentIntent

/**
 * Kudos for a teacher: a badge of the school's badges list, opened for a student, opens the assign
 * badge screen with her; awarding it sends her student badge to the API stand-in, which keeps it (a
 * badge the stand-in refuses leaves her failed, with a retry offered).
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class KudosAssignBadgeScreenTest {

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
     * Set by assignBadge from the signed-in token. The first test compares it with the stored
     * row's staff_member_id.
     */
    private var teacherId = 0L

    /** Signs the teacher in, opens the school's badges for Amy and picks [badge]: the assign badge screen. */
    private fun assignBadge(badge: String): DefaultKudosAssignBadgeFragment {
        signIn("teacher@northfield.example", "Teach3r-Pass")
        val activity = Robolectric.buildActivity(DefaultMainActivity::class.java).setup().get()
        teacherId = (activity as SchoolView).tokenData!!.userId
        (activity as SchoolView).permissions.navigateTo(KudosBadgesFragmentIntent(
            StudentsArguments(teacherId, listOf(21L), emptyList(), 1L)))

        var badges: RecyclerView? = null
        // find runs again on each poll, because the badges fragment and its rows can appear after
        // navigation.
        waitFor {
            badges = find(activity.supportFragmentManager, DefaultKudosBadgesFragment::class.java)
                ?.view?.findViewById(IdRes.recycler_view)
            (badges?.adapter?.itemCount ?: 0) > 0
        }
        val rows = badges!!.adapter as FilterableAdapter
        // Layout at 1080 by 1920 creates view holders, without which
        // findViewHolderForAdapterPosition returns null.
        badges!!.measure(0, 0)
        badges!!.layout(0, 0, 1080, 1920)
        // Matches by the item model's name. first() throws if no badge has that name.
        val picked = (0 until rows.itemCount).first { (rows.getItem(it) as BadgeItemModel).getName() == badge }
        badges!!.findViewHolderForAdapterPosition(picked)!!.itemView.performClick()

        var screen: DefaultKudosAssignBadgeFragment? = null
        waitFor {
            screen = find(activity.supportFragmentManager, DefaultKudosAssignBadgeFragment::class.java)
            // The assign screen counts as open only once its repository holds a selected badge,
            // not merely once the fragment is attached.
            screen?.eventsRepository?.getSelectedBadges()?.isNotEmpty() == true
        }
        return screen!!
    }

    private fun award(screen: DefaultKudosAssignBadgeFragment) {
        screen.requireView().findViewById<Button>(ViewIds.awardBadgeButton).performClick()
        // single() requires exactly one selected badge. The wait ends on either outcome, so both
        // tests can share it.
        waitFor { screen.eventsRepository.getSelectedBadges().single().let { it.isCompleted || it.isFailed } }
    }

    @Test
    fun aBadgePickedForAStudentIsAwardedToHer() {
        val screen = assignBadge("Maths Whizz")
        assertEquals(listOf("Amy"), screen.eventsRepository.getSelectedBadges().map { it.forename })

        award(screen)

        assertTrue(screen.eventsRepository.getSelectedBadges().single().isCompleted)
        // Badge 1402 is the one picked by name, and student 21 is the one passed to navigation.
        val awarded = server.store().all("student_badges").filter { it.get("badge_id").asLong == 1402L }
        assertEquals(listOf(21L), awarded.map { it.get("student_id").asLong })
        assertEquals(teacherId, awarded.single().get("staff_member_id").asLong)
    }

    @Test
    fun aBadgeTheServerRefusesIsOfferedAgain() {
        val screen = assignBadge("Maths Whizz")
        // The badge is gone meanwhile: the stand-in refuses it.
        server.store().delete("badges", 1402L)

        award(screen)

        assertTrue(screen.eventsRepository.getSelectedBadges().single().isFailed)
        // A refused award leaves no student_badges row for that badge.
        assertTrue(server.store().all("student_badges").none { it.get("badge_id").asLong == 1402L })
        val action = screen.requireView().findViewById<Button>(ViewIds.badgeActionButton)
        // The failed state's action button offers the try-again text.
        assertEquals(screen.getString(ItemIds.badgeTryAgain), action.text.toString())
    }
}
