package com.priritec.timetable

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.navigation2.UserArgs
import com.priritec.timetable.ui.fragments.DefaultTimetablesFragment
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
import uk.co.pelrevan.android.ui.fragments.intents.TimetablesFragmentIntent
import app.signIn

/**
 * The timetable: a signed-in teacher opens it in the main activity; the repository fetches the
 * weeks from the API stand-in and stores them by day, and the screen lists the week's lessons
 * (the teacher's Monday Maths lesson in Room 12).
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class TimetableScreenTest {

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

    private fun find(manager: FragmentManager): DefaultTimetablesFragment? {
        for (fragment: Fragment in manager.fragments) {
            if (fragment is DefaultTimetablesFragment) return fragment
            find(fragment.childFragmentManager)?.let { return it }
        }
        return null
    }

    private fun texts(view: View, out: MutableList<String>) {
        if (view is TextView) out.add(view.text.toString())
        if (view is ViewGroup) for (i in 0 until view.childCount) texts(view.getChildAt(i), out)
    }

    @Test
    fun theTeachersWeekOfLessonsIsShown() {
        signIn("teacher@northfield.example", "Teach3r-Pass")
        val activity = Robolectric.buildActivity(DefaultMainActivity::class.java).setup().get()

        // the screen as its global action opens it, with the arguments of its fragment intent (the
        // main navigator's toolbar colouring is left out: it reads the toolbar's icon id as a colour)
        val arguments = TimetablesFragmentIntent(UserArgs(11L, "employee", 1L, null)).destinationArguments.account.arguments
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, DefaultTimetablesFragment::class.java, arguments).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        val screen = find(activity.supportFragmentManager)
        assertNotNull(screen)

        val shown = ArrayList<String>()
        val deadline = System.currentTimeMillis() + 20_000
        while (shown.none { it.contains("Maths") } && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
            shown.clear()
            texts(screen!!.requireView(), shown)
        }
        assertTrue(shown.toString(), shown.any { it.contains("Maths") && it.contains("Room 12") })
        // the title that the screen's fragment intent gives the toolbar
        assertEquals("Timetable", TimetablesFragmentIntent(UserArgs(11L, "employee", 1L, null)).toolbarArguments!!.getTitle(activity))
    }
}
