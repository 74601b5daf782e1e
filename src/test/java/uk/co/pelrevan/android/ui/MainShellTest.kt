package uk.co.pelrevan.android.ui

import android.AppEnvironment
import android.content.Context
import android.os.Looper
import android.view.View
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ApplicationProvider
import app.navigation2.BottomSheetArgs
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
import uk.co.pelrevan.android.async.LoginRequest
import uk.co.pelrevan.android.models.School
import uk.co.pelrevan.android.models.SimpleAuth
import uk.co.pelrevan.android.ui.fragments.intents.BottomSheetFragmentIntent
import uk.co.pelrevan.android.ui.fragments.intents.HomeFragmentIntent
import uk.co.pelrevan.android.ui.navigation.appFeatures.bottom.BottomFeature.BottomTab

/**
 * The main shell: a signed-in teacher's start routes her to home with its intent, so the bottom bar
 * shows her tabs with home selected; a dialog opened over home gives home back when it closes.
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
        server.stop()
    }

    @Test
    fun aSignedInTeachersHomeShowsHerTabsAndADialogOverItReturnsToIt() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val background = (context as AppEnvironment).background
        LoginRequest(SimpleAuth("teacher@northfield.example", "Teach3r-Pass", school = School().apply { id = 1L }),
            background.server).process(background)
        background.preferences.edit()!!.putBoolean("access_login_passed", true).commit() // as the sign-in screen leaves it

        val activity = Robolectric.buildActivity(DefaultMainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val navController: NavController = activity.supportFragmentManager.fragments
            .filterIsInstance<NavHostFragment>().single().navController
        assertEquals(R.id.homeFragment, navController.currentDestination!!.id)

        val bar = activity.findViewById<BottomNavigationView>(R.id.bottomNavigation)
        assertEquals(View.VISIBLE, bar.visibility)
        assertEquals(listOf(BottomTab.HOME, BottomTab.NOTICES, BottomTab.UPDATES, BottomTab.SETTINGS).map { it.id },
            (0 until bar.menu.size()).map { bar.menu.getItem(it).itemId })
        assertEquals(BottomTab.HOME.id, bar.selectedItemId)

        val home = activity.permissions!!.screen
        activity.permissions!!.navigateTo(BottomSheetFragmentIntent(BottomSheetArgs(activity.profile!!.id, "", emptyList())), null)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.bottomSheetDestination, navController.currentDestination!!.id)
        navController.popBackStack()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.homeFragment, navController.currentDestination!!.id)
        assertEquals(home, activity.permissions!!.screen as HomeFragmentIntent)
    }
}
