/*
 * Checks that tapping a detention row in the list opens its details. Setup rewrites detention 2301
 * on the test's ApiServer so that it starts two hours from now. The test then signs in, adds the
 * list fragment and waits for its load to succeed. It collects the list's TextViews, taps the row
 * that starts with the template name and holds a time, and waits for the details view model to
 * load. Finally it checks the id, the container's visibility, the name and the room.
 */
package com.priritec.dordenex

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.navigation2.DataAccessArguments3
import app.repository3.RepositoryResult
import com.google.gson.JsonObject
import com.priritec.dordenex.ui.fragments.DefaultDetentionDetailsFragment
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
import uk.co.pelrevan.android.R
import uk.co.pelrevan.android.ui.DefaultMainActivity
import uk.co.pelrevan.android.ui.fragments.intents.DordenexFragmentIntent
import java.time.Instant
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import app.find
import app.waitFor
import app.signIn

/**
 * A detention's details: a signed-in teacher taps the upcoming detention in the detention list; the details screen shows it, reloaded through its view model from the API stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class DetentionDetailsScreenTest {

    private lateinit var server: ApiServer

    @Before
    fun startServer() {
        server = ApiServer.start()
        // Truncating to minutes makes seconds and milliseconds zero. If now is 10:17:42.5 UTC,
        // starts is 12:17:00.000 UTC, and the pattern's xxx writes the offset as +00:00.
        val starts = Instant.now().plus(2, ChronoUnit.HOURS).truncatedTo(ChronoUnit.MINUTES)
        val format = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSxxx").withZone(ZoneOffset.UTC)
        server.store().update("dordenex", 2301L, JsonObject().apply {
            addProperty("starts_at", format.format(starts))
            addProperty("ends_at", format.format(starts.plus(30, ChronoUnit.MINUTES)))
            // Instant.toString is ISO-8601 in UTC, so its first ten characters are the yyyy-MM-dd
            // of the same UTC instant that starts_at formats.
            addProperty("date", starts.toString().substring(0, 10))
        })
    }

    @After
    fun stopServer() {
        app.settle()
        server.stop()
    }

    /**
     * Collects every TextView under view, including view itself, depth first in child order.
     * TextView subclasses such as buttons are included too.
     */
    private fun texts(view: View, out: MutableList<TextView>) {
        if (view is TextView) out.add(view)
        if (view is ViewGroup) for (i in 0 until view.childCount) texts(view.getChildAt(i), out)
    }

    @Test
    fun aTappedDetentionShowsItsDetails() {
        signIn("teacher@northfield.example", "Teach3r-Pass")
        val activity = Robolectric.buildActivity(DefaultMainActivity::class.java).setup().get()

        // the detention list as its global action opens it, with its fragment intent's arguments
        val arguments = DordenexFragmentIntent(DataAccessArguments3(11L)).destinationArguments.account.arguments
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, DefaultDordenexFragment::class.java, arguments).commitNow()
        // Runs the main-thread work queued by the commit, such as starting the list's load.
        shadowOf(Looper.getMainLooper()).idle()
        val list = find(activity.supportFragmentManager, DefaultDordenexFragment::class.java)
        assertNotNull(list)
        waitFor { list!!.pages.dordenex.value?.status == RepositoryResult.Status.SUCCESS }

        // its row opens the details
        val rows = ArrayList<TextView>()
        texts(list!!.requireView(), rows)
        // single() throws unless exactly one detention loaded. It is read before the tap so that
        // its location can be compared on the details screen.
        val upcoming = list.pages.dordenex.value!!.data!!.single()
        // first() throws if no row matches. The colon check picks a row carrying a start time
        // rather than a text that only repeats the name.
        rows.first { it.text.startsWith("After-school detention") && it.text.contains(":") }.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val details = find(activity.supportFragmentManager, DefaultDetentionDetailsFragment::class.java)
        assertNotNull(details)
        // The details screen reloads through its own view model, so the list's SUCCESS does not
        // cover it.
        waitFor { details!!.viewModel.detention.value?.status == RepositoryResult.Status.SUCCESS }

        assertEquals(2301L, details!!.viewModel.detention.value!!.data!!.id)
        val view = details.requireView()
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.detailsContainer).visibility)
        // a teacher sees the template's name; the room is the detention's
        assertEquals("After-school detention", view.findViewById<TextView>(R.id.nameText).text.toString())
        // contains rather than equals lets the location text carry more than the room.
        assertTrue(view.findViewById<TextView>(R.id.locationText).text.toString().contains(upcoming.location))
    }
}
