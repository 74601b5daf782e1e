/*
 * Robolectric tests that inflate the main navigation graph the way a NavController does. They
 * check that every IdRes action id named actionGlobal resolves in the graph to an existing
 * destination. They also check which destinations are dialogs. Finally, they check that a notice
 * board intent's directions point at an action of the graph, and that the directions' bundle reads
 * back as both argument types.
 */
package app.navigation4

import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavController
import androidx.navigation.NavGraph
import androidx.navigation.fragment.DialogFragmentNavigator
import androidx.navigation.fragment.FragmentNavigator
import app.navigation2.ProfileFeatureArgs
import noticeboard.DefaultNoticeBoardFragmentArgs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import uk.co.pelrevan.android.R
import uk.co.pelrevan.android.ui.fragments.intents.NoticeBoardFragmentIntent

/**
 * The graph that the main NavHost loads: every global action that the holder names leads to a
 * destination of the graph, and the graph starts at a bare placeholder, not at home (which its action opens with an intent).
 */
@RunWith(RobolectricTestRunner::class)
class MainNavigationGraphTest {

    private fun inflateGraph(): NavGraph {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val controller = NavController(activity)
        // Both navigators must be registered before inflate, because the inflater looks up a
        // navigator for each destination element and throws if one is missing.
        controller.navigatorProvider.addNavigator(
            FragmentNavigator(activity, activity.supportFragmentManager, android.R.id.content)
        )
        controller.navigatorProvider.addNavigator(
            DialogFragmentNavigator(activity, activity.supportFragmentManager)
        )
        return controller.navInflater.inflate(R.xml.main_navigation)
    }

    @Test
    fun everyGlobalActionLeadsToADestinationAndHomeIsNotTheStart() {
        val graph = inflateGraph()
        // Reflection takes every public field of IdRes whose name starts with actionGlobal. The
        // count of 54 pins that set, so adding or removing such an id means updating it.
        val actions = IdRes::class.java.fields.filter { it.name.startsWith("actionGlobal") }
        assertEquals(54, actions.size)
        for (field in actions) {
            // getInt(null) reads the static field's value, which is the action id to look up in
            // the graph.
            val action = graph.getAction(field.getInt(null))
            assertNotNull(field.name, action)
            assertNotNull(field.name, graph.findNode(action!!.destinationId))
        }
        // The start destination must be something other than the home fragment, so home is reached
        // only through its action.
        assertTrue(graph.startDestinationId != IdRes.homeFragment)
    }

    @Test
    fun dialogScreensOpenAsDialogsAndScreensKeepTheIdsTheirDestinationsReport() {
        val graph = inflateGraph()
        // The promo action's target must be a dialog destination, so it is shown over the current
        // screen.
        val promo = graph.findNode(graph.getAction(IdRes.actionGlobalPromoAlertDialogFragment)!!.destinationId)
        assertTrue(promo is DialogFragmentNavigator.Destination)
        val timetables = graph.getAction(IdRes.actionGlobalTimetablesFragment)!!.destinationId
        // the timetables destination reports this IdRes value as its position
        assertEquals(IdRes.fragment_title_timetables, timetables)
        assertTrue(graph.findNode(IdRes.homeFragment) is FragmentNavigator.Destination)
    }

    @Test
    fun aScreensFragmentIntentNavigatesThroughItsGlobalActionAndItsArgsComeBack() {
        val intent = NoticeBoardFragmentIntent(ProfileFeatureArgs(42L, null), "https://example.test/avatar.png")
        val destination = intent.destinationArguments
        val directions = destination.account

        assertEquals(IdRes.actionGlobalNoticeBoardFragment, directions.actionId)
        assertEquals(IdRes.noticeBoardDestination, destination.position)
        val graph = inflateGraph()
        assertNotNull(graph.findNode(graph.getAction(directions.actionId)!!.destinationId))

        // The same arguments bundle must parse both as the notice board's own args, with its
        // nested fragmentIntent, and as ProfileFeatureArgs. Both reads give 42.
        val args = DefaultNoticeBoardFragmentArgs.fromBundle(directions.arguments)
        assertEquals(42L, args.fragmentIntent.navigationArguments.dataAccessId)
        assertEquals("https://example.test/avatar.png", args.fragmentIntent.toolbarImageUrl)
        assertEquals(42L, ProfileFeatureArgs.fromBundle(directions.arguments).dataAccessId)
    }
}
