/*
 * Checks AppFeatureFactory.buildFeatures and ExploreFeatureFactory.buildExploreFeatures against
 * the real main navigation graph. Each test passes an id, a user type and a list of access items
 * that mixes known item types, items with null profiles and plain nulls. It then inspects the
 * destination intent of each feature that comes back. The first test also inflates main_navigation
 * and checks that every tile's action id resolves to a graph action whose destination node exists.
 * A renamed or removed global action in that graph would therefore fail here.
 */
package dashboard.state

import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavController
import androidx.navigation.NavGraph
import androidx.navigation.fragment.DialogFragmentNavigator
import androidx.navigation.fragment.FragmentNavigator
import app.navigation4.IdRes
import app.profiles.parcel.DataAccessProfile
import app.profiles.parcel.NullableProfileArgs
import app.profiles.parcel.OptionalProfileArgs
import app.profiles.parcel.OptionalProfileDetailArgs
import app.profiles.parcel.PingArgs
import app.profiles.parcel.SignalArgs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import uk.co.pelrevan.android.R
import uk.co.pelrevan.android.models.Profile
import uk.co.pelrevan.android.models.UserType
import uk.co.pelrevan.android.ui.fragments.intents.AttendanceFragmentIntent
import uk.co.pelrevan.android.ui.fragments.intents.AttendanceTeacherClassesFragmentIntent
import uk.co.pelrevan.android.ui.fragments.intents.JetpackFragmentIntent
import uk.co.pelrevan.android.ui.fragments.intents.ParentDashboardFragmentIntent
import uk.co.pelrevan.android.ui.fragments.intents.WorksetFragmentIntent
import uk.co.pelrevan.android.ui.navigation.appFeatures.grid.AttendanceGridAppFeature
import uk.co.pelrevan.android.ui.navigation.appFeatures.grid.TasksGridAppFeature

/**
 * The home grid: each access item of the profile becomes its tile, and a tile's destination is the
 * screen intent whose global action the main graph holds.
 */
@RunWith(RobolectricTestRunner::class)
class AppFeatureFactoryTest {

    /**
     * Inflation fails for any destination type that has no registered navigator, so the fragment
     * and dialog navigators are added before inflate. android.R.id.content is only the container
     * the fragment navigator would use; nothing is navigated.
     */
    private fun graph(): NavGraph {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val controller = NavController(activity)
        controller.navigatorProvider.addNavigator(
            FragmentNavigator(activity, activity.supportFragmentManager, android.R.id.content)
        )
        controller.navigatorProvider.addNavigator(
            DialogFragmentNavigator(activity, activity.supportFragmentManager)
        )
        return controller.navInflater.inflate(R.xml.main_navigation)
    }

    /**
     * Only the avatar URL is set, because it is the value the tasks tile must carry over as its
     * toolbar image.
     */
    private fun profile() = Profile().apply { userAvatarImageUrl = "https://example.test/a.png" }

    @Test
    fun accessItemsBecomeTilesInOrderAndEachTileOpensItsScreen() {
        // As EMPLOYEE, the DataAccessProfile item is expected to become the teacher-classes
        // attendance screen rather than the student attendance screen shown in the second test.
        val features = AppFeatureFactory.buildFeatures(
            7L, UserType.EMPLOYEE,
            listOf(DataAccessProfile(7L, profile()), OptionalProfileArgs(null), NullableProfileArgs(profile()), null)
        )
        // the timetable item without a profile and the null item give no tile
        assertEquals(2, features.size)
        assertTrue(features[0] is AttendanceGridAppFeature)
        assertTrue(features[1] is TasksGridAppFeature)

        val attendance = features[0].destination
        assertTrue(attendance is AttendanceTeacherClassesFragmentIntent)
        val tasks = features[1].destination as WorksetFragmentIntent
        // The destination's action id must equal the global workset action that the graph check
        // below looks up.
        assertEquals(IdRes.actionGlobalWorksetFragment, tasks.destinationArguments.account.actionId)
        assertEquals("https://example.test/a.png", tasks.toolbarImageUrl)

        // The graph is inflated only after the intents are checked, so an intent mismatch fails
        // first with a clearer assertion.
        val graph = graph()
        for (feature in features) {
            val directions = (feature.destination as JetpackFragmentIntent).destinationArguments.account
            // getAction returns null for an id the graph does not hold. The feature's class name
            // is the failure message, which names the tile that broke.
            val action = graph.getAction(directions.actionId)
            assertNotNull(feature.javaClass.simpleName, action)
            assertNotNull(graph.findNode(action!!.destinationId))
        }
        assertEquals(IdRes.actionGlobalAttendanceTeacherClassesFragment,
            (attendance as JetpackFragmentIntent).destinationArguments.account.actionId)
    }

    @Test
    fun theUserTypeChoosesTheScreenATileOpens() {
        // The same DataAccessProfile input as in the first test, under STUDENT, picks the student
        // attendance intent instead.
        val student = AppFeatureFactory.buildFeatures(3L, UserType.STUDENT, listOf(DataAccessProfile(7L, profile())))
        assertTrue(student.single().destination is AttendanceFragmentIntent)

        val parent = AppFeatureFactory.buildFeatures(3L, UserType.PARENT, listOf(OptionalProfileDetailArgs(profile())))
        val dashboard = parent.single().destination as ParentDashboardFragmentIntent
        assertEquals(IdRes.actionGlobalParentDashboardFragment, dashboard.destinationArguments.account.actionId)

        // the parents' explore row keeps the order of its access items and drops the unknown ones
        val explore = ExploreFeatureFactory.buildExploreFeatures(3L, listOf(PingArgs(), null, SignalArgs()))
        // Worked order: PingArgs, null and SignalArgs give two actions in that same order, with
        // the null dropped in between.
        assertEquals(
            listOf(IdRes.actionGlobalFensaDexFragment, IdRes.actionGlobalPremiumDetailsListFragment),
            explore.map { (it.destination as JetpackFragmentIntent).destinationArguments.account.actionId }
        )
    }
}
