/*
 * Signs in against the stub API server, starts the main activity and drives navigation through
 * activity.permissions. permissions serves as the navigator, offering navigateTo and the current
 * screen. Each step is checked on the NavController of the activity's single NavHostFragment.
 * After every navigation the main looper is idled, since destination changes and fragment
 * transactions only show once queued work has run. The server's lifetime brackets each test, with
 * app.settle() before stop so that pending requests finish first.
 */
package uk.co.pelrevan.android.ui

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import app.navigation2.BottomSheetArgs
import app.navigation2.FeatureTileArgs
import app.navigation2.ProfileFeatureArgs
import app.navigation4.ColorRes2
import java.time.Duration
import com.google.android.material.bottomnavigation.BottomNavigationView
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
import uk.co.pelrevan.android.ui.fragments.DefaultFeatureSplashFragment
import uk.co.pelrevan.android.ui.fragments.intents.BottomSheetFragmentIntent
import uk.co.pelrevan.android.ui.fragments.intents.FeatureSplashFragmentIntent
import uk.co.pelrevan.android.ui.fragments.intents.NoticeBoardFragmentIntent
import uk.co.pelrevan.android.ui.fragments.intents.HomeFragmentIntent
import uk.co.pelrevan.android.ui.navigation.appFeatures.bottom.BottomFeature.BottomTab
import app.signIn

/**
 * The main shell: a signed-in teacher's start routes her to home with its intent, so the bottom bar
 * shows her tabs with home selected; a dialog opened over home gives home back when it closes; a
 * feature splash shows its tile, then gives way to its feature.
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class MainShellTest {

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
     * This is the shared start for both tests: asserting homeFragment as the current destination
     * guarantees that each test begins from home.
     */
    private fun startSignedIn(): Pair<DefaultMainActivity, NavController> {
        signIn("teacher@northfield.example", "Teach3r-Pass")

        val activity = Robolectric.buildActivity(DefaultMainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // single() throws if there is no NavHostFragment or more than one, so this lookup also
        // checks that the layout holds exactly one.
        val navController: NavController = activity.supportFragmentManager.fragments
            .filterIsInstance<NavHostFragment>().single().navController
        assertEquals(R.id.homeFragment, navController.currentDestination!!.id)
        return activity to navController
    }

    @Test
    fun aSignedInTeachersHomeShowsHerTabsAndADialogOverItReturnsToIt() {
        val (activity, navController) = startSignedIn()

        val bar = activity.findViewById<BottomNavigationView>(R.id.bottomNavigation)
        assertEquals(View.VISIBLE, bar.visibility)
        // Tab ids are compared in menu order, so a reordered or extra tab fails the check as well
        // as a missing one.
        assertEquals(listOf(BottomTab.HOME, BottomTab.NOTICES, BottomTab.UPDATES, BottomTab.SETTINGS).map { it.id },
            (0 until bar.menu.size()).map { bar.menu.getItem(it).itemId })
        assertEquals(BottomTab.HOME.id, bar.selectedItemId)

        // Home's intent is kept so it can be compared for equality with the screen after the
        // dialog closes.
        val home = activity.permissions!!.screen
        // The bottom sheet's args are the profile id with an empty string and an empty list. Only
        // the destination that opens is checked.
        activity.permissions!!.navigateTo(BottomSheetFragmentIntent(BottomSheetArgs(activity.profile!!.id, "", emptyList())), null)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.bottomSheetDestination, navController.currentDestination!!.id)
        // Popping the dialog destination should bring back homeFragment, and the cast below also
        // requires the screen to still be a HomeFragmentIntent.
        navController.popBackStack()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.homeFragment, navController.currentDestination!!.id)
        assertEquals(home, activity.permissions!!.screen as HomeFragmentIntent)
    }

    /** A feature tile opens its feature through the splash (as FeatureSplashClickListener does). */
    @Test
    fun theFeatureSplashShowsItsTileThenMovesOnToTheFeature() {
        val (activity, navController) = startSignedIn()
        val profile = activity.profile!!
        val notices = NoticeBoardFragmentIntent(ProfileFeatureArgs(profile.id, profile))
        // Of the tile's values, only the title "Notices" on the splash and the notice-board intent
        // it opens are checked.
        val tile = FeatureTileArgs(profile.id, 0, ColorRes2.featureDefaultBackground, "Notices", "icon", "text", notices)
        activity.permissions!!.navigateTo(FeatureSplashFragmentIntent(tile), null)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.a_feature_splash, navController.currentDestination!!.id)
        val splash = activity.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments
            .filterIsInstance<DefaultFeatureSplashFragment>().single()
        assertEquals("Notices", splash.requireView().findViewById<TextView>(R.id.featureTitle).text.toString())

        // Advancing the looper clock by one second lets the splash's delayed step run. drop(1)
        // skips the back stack's first entry, the navigation graph itself, so only the feature's
        // destination is left to compare.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // the splash takes itself off before the feature opens (the notice board, a tab, takes home's place)
        assertEquals(listOf(R.id.noticeBoardDestination), navController.currentBackStack.value.drop(1).map { it.destination.id })
    }
}
