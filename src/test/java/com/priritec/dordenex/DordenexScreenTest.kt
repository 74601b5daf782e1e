/*
 * Checks the detention list screen against the detention that setup moves two hours ahead on the
 * test's ApiServer. openList signs in, adds the list fragment with its intent's arguments and
 * polls until the list's load reports SUCCESS. Both tests start from it. One checks the loaded ids
 * and that a shown text is the template's name with a time. The other switches tabs and counts the
 * texts that carry a time.
 */
package com.priritec.dordenex

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.navigation2.DataAccessArguments3
import app.repository3.RepositoryResult
import com.google.gson.JsonObject
import com.priritec.dordenex.ui.fragments.DefaultDordenexFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.ConscryptMode
import stubs.api.ApiServer
import uk.co.pelrevan.android.ui.DefaultMainActivity
import uk.co.pelrevan.android.ui.fragments.intents.DordenexFragmentIntent
import java.time.Instant
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import app.signIn
import app.texts
import app.detention.DisplayMode
import com.google.android.material.tabs.TabLayout

/**
 * The detention list: a signed-in teacher opens it in the main activity; its view model loads
 * the detentions of the days around today from the API stand-in, and the upcoming one is listed.
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class DordenexScreenTest {

    private lateinit var server: ApiServer

    @Before
    fun startServer() {
        server = ApiServer.start()
        // the stand-in's detention, moved to two hours from now
        val starts = Instant.now().plus(2, ChronoUnit.HOURS).truncatedTo(ChronoUnit.MINUTES)
        // The xxx pattern writes UTC as +00:00, so a start of 12:17 UTC becomes
        // T12:17:00.000+00:00.
        val format = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSxxx").withZone(ZoneOffset.UTC)
        server.store().update("dordenex", 2301L, JsonObject().apply {
            addProperty("starts_at", format.format(starts))
            addProperty("ends_at", format.format(starts.plus(30, ChronoUnit.MINUTES)))
            addProperty("date", starts.toString().substring(0, 10))
        })
    }

    @After
    fun stopServer() {
        app.settle()
        server.stop()
    }

    /**
     * Searches depth first, checking each fragment and then its child fragment manager. It returns
     * the first DefaultDordenexFragment found, or null when none is attached.
     */
    private fun find(manager: FragmentManager): DefaultDordenexFragment? {
        for (fragment: Fragment in manager.fragments) {
            if (fragment is DefaultDordenexFragment) return fragment
            find(fragment.childFragmentManager)?.let { return it }
        }
        return null
    }

    /**
     * Gathers the text of every TextView under view, including view itself, in depth-first child
     * order.
     */
    private fun texts(view: View, out: MutableList<String>) {
        if (view is TextView) out.add(view.text.toString())
        if (view is ViewGroup) for (i in 0 until view.childCount) texts(view.getChildAt(i), out)
    }

    /** The teacher's detention list, once its detentions have loaded. */
    private fun openList(): DefaultDordenexFragment {
        signIn("teacher@northfield.example", "Teach3r-Pass")
        val activity = Robolectric.buildActivity(DefaultMainActivity::class.java).setup().get()

        // the screen as its global action opens it, with the arguments of its fragment intent (the
        // main navigator's toolbar colouring is left out: it reads the toolbar's icon id as a colour)
        val arguments = DordenexFragmentIntent(DataAccessArguments3(11L)).destinationArguments.account.arguments
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, DefaultDordenexFragment::class.java, arguments).commitNow()
        // Runs the main-thread work queued after commitNow, such as starting the view model's
        // load.
        shadowOf(Looper.getMainLooper()).idle()
        val screen = find(activity.supportFragmentManager)
        assertNotNull(screen)

        // Twenty seconds of polling, at 50 ms sleeps, is at most about 400 rounds. On timeout the
        // loop ends without failing, and the callers' assertions on the loaded data report it.
        val deadline = System.currentTimeMillis() + 20_000
        while (screen!!.pages.dordenex.value?.status != RepositoryResult.Status.SUCCESS && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        // A last idle lets views bound to the final result be drawn before the caller reads them.
        shadowOf(Looper.getMainLooper()).idle()
        return screen
    }

    @Test
    fun theTeachersUpcomingDetentionIsListed() {
        val screen = openList()
        assertEquals(listOf(2301L), screen.pages.dordenex.value!!.data!!.map { it.id })
        val shown = ArrayList<String>()
        texts(screen.requireView(), shown)
        // The message lists every shown text when no text matches.
        assertTrue(shown.toString(), shown.any { it.startsWith(screen.pages.dordenex.value!!.data!![0].templateName.toString()) && it.contains(":") })
    }

    @Test
    fun thePastTabListsThePastDetentionsOnly() {
        val screen = openList()
        // Assumes the TabLayout is the first child of the fragment's root. The cast throws
        // otherwise.
        val tabs = (screen.requireView() as ViewGroup).getChildAt(0) as TabLayout
        // a listed detention shows its start time
        fun listed() = texts(screen.requireView()).filter { it.contains(":") }
        // Tabs are picked by DisplayMode ordinal, so the tab order has to follow the enum's order.
        tabs.getTabAt(DisplayMode.Past.ordinal)!!.select()
        shadowOf(Looper.getMainLooper()).idle()
        // No detention lies in the past, since the only one starts two hours ahead.
        assertEquals(emptyList<String>(), listed())
        tabs.getTabAt(DisplayMode.Upcoming.ordinal)!!.select()
        shadowOf(Looper.getMainLooper()).idle()
        // Switching back shows the one upcoming detention again.
        assertEquals(1, listed().size)
    }
}
