/*
 * Robolectric tests of the bottom tabs that NavigationFeatures builds for each role and profile.
 * Each test inflates the main graph with fragment and dialog navigators. For tabs that open
 * screens, it follows the intent's directions to an action of that graph. The home test also
 * round-trips the directions' bundle through a Parcel, then reads the arguments back as the
 * fragment would. The other test checks that each dashboard intent sits in its bundle under
 * fragmentIntent.
 */
package app.navigation6

import android.os.Parcel
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavController
import androidx.navigation.NavGraph
import androidx.navigation.fragment.DialogFragmentNavigator
import androidx.navigation.fragment.FragmentNavigator
import app.navigation2.FeatureAccessArgs2
import app.navigation2.ProfileFeatureArgs
import app.navigation4.IdRes
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import uk.co.pelrevan.android.R
import uk.co.pelrevan.android.models.Profile
import uk.co.pelrevan.android.models.UserType
import uk.co.pelrevan.android.ui.fragments.intents.JetpackFragmentIntent
import uk.co.pelrevan.android.ui.fragments.intents.NoticeBoardFragmentIntent
import uk.co.pelrevan.android.ui.fragments.intents.NotificationCentreFragmentIntent
import uk.co.pelrevan.android.ui.navigation.appFeatures.bottom.BottomFeature
import uk.co.pelrevan.android.ui.navigation.appFeatures.bottom.NoticesBottomAppFeature
import uk.co.pelrevan.android.ui.navigation.appFeatures.bottom.UpdatesBottomAppFeature

/**
 * The main shell's bottom tabs: NavigationFeatures builds them per role, and each tab's screen is
 * reached through a global action of the main navigation graph that carries the screen's intent
 * as its "fragmentIntent" argument.
 */
@RunWith(RobolectricTestRunner::class)
class BottomTabsNavigationTest {

    /**
     * Both navigators must be registered before inflating, or the inflater finds no navigator for
     * the graph's destinations.
     */
    private fun graph(): NavGraph {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val controller = NavController(activity)
        controller.navigatorProvider.addNavigator(
            FragmentNavigator(activity, activity.supportFragmentManager, android.R.id.content)
        )
        controller.navigatorProvider.addNavigator(DialogFragmentNavigator(activity, activity.supportFragmentManager))
        return controller.navInflater.inflate(R.xml.main_navigation)
    }

    /**
     * A profile whose id can differ from the account id passed to NavigationFeatures, so the tests
     * can tell which id is used.
     */
    private fun profile(id: Long, callAlerts: Boolean = false) = Profile().apply {
        this.id = id
        userAvatarImageUrl = "https://example.test/avatar.png"
        isSchoolCallAlertsEnabled = callAlerts
    }

    @Test
    fun homeTabsLeadThroughTheGraphToTheirScreensWithTheirArguments() {
        // Account 7 with profile 42 and call alerts on gives four tabs in a fixed order: home,
        // notices, updates and settings.
        val features = NavigationFeatures.INSTANCE.getHomeFeatures(7L, UserType.STUDENT, profile(42L, callAlerts = true))
        assertEquals(
            listOf(BottomFeature.BottomTab.HOME, BottomFeature.BottomTab.NOTICES, BottomFeature.BottomTab.UPDATES, BottomFeature.BottomTab.SETTINGS).map { it.id },
            features.map { it.id }
        )
        // settings opens an activity; the other tabs open screens of the main graph
        assertEquals(listOf(false, false, false, true), features.map { it.isActivity })

        // Index 1 relies on the order asserted above.
        val notices = features[1] as NoticesBottomAppFeature
        val intent = notices.destination as NoticeBoardFragmentIntent
        val directions = intent.destinationArguments.account
        assertEquals(IdRes.actionGlobalNoticeBoardFragment, directions.actionId)
        val graph = graph()
        // The action's destination id must equal the position that the intent reports, and a node
        // with that id must exist in the graph.
        assertEquals(intent.destinationArguments.position, graph.getAction(directions.actionId)!!.destinationId)
        assertNotNull(graph.findNode(intent.destinationArguments.position))

        // the screen reads its arguments back from the bundle the action carries (as the fragment does)
        val parcel = Parcel.obtain()
        directions.arguments.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        val bundle = android.os.Bundle.CREATOR.createFromParcel(parcel)
        parcel.recycle()
        val args: ProfileFeatureArgs = ProfileFeatureArgs.fromBundle(bundle)
        // notices and updates are keyed by the profile's id, not the account's
        assertEquals(42L, args.dataAccessId)
        assertEquals(42L, args.featureAccessProfile!!.id)

        val updates = (features[2] as UpdatesBottomAppFeature).destination as NotificationCentreFragmentIntent
        val updatesArgs: FeatureAccessArgs2 = updates.navigationArguments
        // The updates screen carries the profile's call-alerts flag, which is true here.
        assertTrue(updatesArgs.isCallAlertsEnabled)
    }

    @Test
    fun dashboardTabsDependOnTheRole() {
        val profile = profile(5L)
        val teacher = NavigationFeatures.INSTANCE.getDashboardFeatures(5L, UserType.EMPLOYEE, profile)
        assertEquals(listOf(BottomFeature.BottomTab.DASHBOARD.id, BottomFeature.BottomTab.MYCLASSES.id), teacher.map { it.id })
        val parent = NavigationFeatures.INSTANCE.getDashboardFeatures(5L, UserType.PARENT, profile)
        assertEquals(listOf(BottomFeature.BottomTab.DASHBOARD.id, BottomFeature.BottomTab.TODOS.id), parent.map { it.id })
        assertTrue(NavigationFeatures.INSTANCE.getDashboardFeatures(5L, UserType.STUDENT, profile).isEmpty())
        // without a profile the home bar stays empty
        assertTrue(NavigationFeatures.INSTANCE.getHomeFeatures(5L, UserType.STUDENT, null).isEmpty())

        val graph = graph()
        // Every teacher and parent tab must open a JetpackFragmentIntent whose action exists in
        // the graph. The unparcelled arguments must hold that same intent instance under
        // fragmentIntent.
        for (feature in teacher + parent) {
            val intent = feature.destination as JetpackFragmentIntent
            val action = graph.getAction(intent.destinationArguments.account.actionId)
            assertNotNull(feature.javaClass.simpleName, action)
            assertSame(intent, intent.destinationArguments.account.arguments.get("fragmentIntent"))
        }
    }
}
