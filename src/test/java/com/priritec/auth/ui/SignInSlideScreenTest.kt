package com.priritec.auth.ui

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.StartProgram
import app.ids2.ViewIds
import app.navigation4.IdRes
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.ConscryptMode
import org.robolectric.shadows.ShadowChoreographer
import settingsres.IdRes as SearchIds
import stubs.api.ApiServer
import uk.co.pelrevan.android.ui.DefaultMainActivity
import java.time.Duration

/**
 * The sign-in screen's slide layers as a new user meets them from the program's start (the launcher asks the
 * account manager for an account, whose authenticator answers with this screen): at each step the step's panel
 * lies inside the window and the other panels of its layer outside it. The content panel's layer holds the
 * splash, the school search, the chosen school's steps and the clarification; the bottom panel's the login
 * method and the forms; the footer's the forms.
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class SignInSlideScreenTest {

    @After
    fun settle() = app.settle()

    companion object {
        private lateinit var server: ApiServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = ApiServer.start()
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            server.stop()
        }
    }

    private val contentLayer = listOf(ViewIds.progressBar, ViewIds.hostPanel, ViewIds.headerView, ViewIds.fetcherPanel)
    private val bottomLayer = listOf(ViewIds.logoView, ViewIds.footerView)
    private val footerLayer = listOf(ViewIds.settingsPanel, ViewIds.inviteCodePanel, ViewIds.resultPanel, ViewIds.formPanel, ViewIds.pagerPanel)

    private fun idleFor(time: Duration) = shadowOf(Looper.getMainLooper()).idleFor(time)

    private fun idle(seconds: Long) = idleFor(Duration.ofSeconds(seconds))

    /** The program's start with no account: the launcher, then the screen that the account manager opens. */
    private fun start(): DefaultSignInActivity {
        val context = ApplicationProvider.getApplicationContext<Context>()
        Robolectric.buildActivity(DefaultMainActivity::class.java, context.packageManager.getLaunchIntentForPackage(context.packageName)).setup()
        shadowOf(Looper.getMainLooper()).idle()
        val activity = Robolectric.buildActivity(DefaultSignInActivity::class.java, StartProgram.addedAccount(context)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    /** Which of a layer's panels lie inside the window. */
    private fun inView(activity: Activity, layer: List<Int>) = layer.filter { activity.findViewById<View>(it).getGlobalVisibleRect(Rect()) }

    /** Taps the view in the window that shows the text. */
    private fun tap(activity: Activity, text: String) {
        fun find(view: View): View? = when {
            !view.isShown || !view.getGlobalVisibleRect(Rect()) -> null
            view is TextView && view.text.toString() == text -> view
            view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
            else -> null
        }
        (find(activity.window.decorView) ?: error("no view in the window shows \"$text\"")).performClick()
        idle(1)
    }

    /** Past the splash, the stand-in's school found and chosen: the login method. */
    private fun chooseSchool(activity: DefaultSignInActivity) {
        idle(5)
        activity.findViewById<TextView>(SearchIds.searchInput).text = "North"
        tap(activity, "Search")
        val list = activity.findViewById<RecyclerView>(SearchIds.resultsList)
        app.row(list, "Northfield Academy")!!.performClick()
        idle(1)
    }

    @Test
    fun theContentPanelShowsTheSplashThenTheSchoolSearch() {
        // Frames only as the clock moves (idling otherwise runs the splash's bar to its end at once).
        ShadowChoreographer.setPaused(true)
        val activity = start()
        idleFor(Duration.ofMillis(500))
        assertEquals(listOf(ViewIds.progressBar), inView(activity, contentLayer))

        ShadowChoreographer.setPaused(false)
        idle(5)
        assertEquals(listOf(ViewIds.hostPanel), inView(activity, contentLayer))
    }

    @Test
    fun theBottomPanelShowsTheLoginMethodThenTheUsernameForm() {
        val activity = start()
        chooseSchool(activity)
        assertEquals(listOf(ViewIds.headerView), inView(activity, contentLayer))
        assertEquals(listOf(ViewIds.logoView), inView(activity, bottomLayer))

        tap(activity, "Sign in with username or email")
        assertEquals(listOf(ViewIds.footerView), inView(activity, bottomLayer))
    }

    @Test
    fun theFooterShowsThePinFormThenTheUsernameForm() {
        val activity = start()
        chooseSchool(activity)
        tap(activity, "Sign in with a PIN")
        assertEquals(listOf(ViewIds.inviteCodePanel), inView(activity, footerLayer))

        val toolbar = activity.findViewById<Toolbar>(IdRes.toolbar)
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.single { it is ImageButton }.performClick()
        idle(1)
        tap(activity, "Sign in with username or email")
        assertEquals(listOf(ViewIds.settingsPanel), inView(activity, footerLayer))
    }
}
