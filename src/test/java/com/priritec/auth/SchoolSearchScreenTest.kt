/*
 * Starts the sign-in activity past its splash by writing the access_splash_passed preference, then
 * works the school search fragment in the host panel. One ApiServer serves all three tests: it is
 * started once before the class and stopped after it, while app.settle runs after each test.
 * Search answers arrive off the main thread, so the tests poll by sleeping, idling the main looper
 * and checking again, for up to 20 seconds. The checks read the results list, the support-proposal
 * dialog tag, the latest toast, the activity model's school and the School preference saved as
 * JSON.
 */
package com.priritec.auth

import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.ids2.DimenIds
import app.ids2.ViewIds
import app.navigation4.IdRes
import app.navigation4.StringIds
import com.priritec.auth.ui.DefaultSignInActivity
import com.priritec.settings.ui.fragments.InAppSchoolSearchFragment
import org.json.JSONObject
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.ConscryptMode
import org.robolectric.shadows.ShadowToast
import settingsres.IdRes as SearchIds
import stubs.api.ApiServer
import uk.co.pelrevan.android.models.School

/**
 * Find your school, as the sign-in screen shows it once the splash is passed: a name typed into
 * the search finds the stand-in's school, and choosing it keeps it and moves on to the login
 * method; a name that finds nothing proposes contacting support; a blank search shows the screen's
 * own message and asks the server nothing.
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class SchoolSearchScreenTest {

    @After
    fun settle() = app.settle()

    companion object {
        // Shared by every test of the class; set in startServer, which runs before any test.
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

    /**
     * A getter, so each use asks ApplicationProvider again.
     */
    private val context: Context get() = ApplicationProvider.getApplicationContext()

    /**
     * The tests write and read this preferences file under this name in private mode.
     */
    private fun prefs() = context.getSharedPreferences("uk.co.pelrevan.android.SatchelApp", Context.MODE_PRIVATE)

    private fun startAtSchoolSearch(): Pair<DefaultSignInActivity, View> {
        // commit writes synchronously, so the flag is stored before the activity starts.
        prefs().edit().putBoolean("access_splash_passed", true).commit()
        val activity = Robolectric.buildActivity(DefaultSignInActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // The cast throws if another fragment holds the host panel.
        val fragment = activity.supportFragmentManager.findFragmentById(ViewIds.hostPanel) as InAppSchoolSearchFragment
        return activity to fragment.requireView()
    }

    @Test
    fun aNameFindsTheSchoolAndChoosingItMovesOnToTheLoginMethod() {
        val (activity, view) = startAtSchoolSearch()
        // The welcome title confirms the screen opened at the search step.
        assertEquals(context.getString(DimenIds.messageWelcome), activity.findViewById<TextView>(IdRes.toolbarTitle).text.toString())

        // The partial name has spaces around it; the test still expects exactly one result.
        view.findViewById<TextView>(SearchIds.searchInput).text = "  North "
        view.findViewById<View>(SearchIds.actionButton).performClick()
        val list = view.findViewById<RecyclerView>(SearchIds.resultsList)
        // Each pass sleeps 50 ms for the background answer, then idles the main looper so its
        // posted delivery runs. The loop stops at the first item or after 20 s.
        val deadline = System.currentTimeMillis() + 20_000
        while ((list.adapter?.itemCount ?: 0) == 0 && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(1, list.adapter!!.itemCount)

        // EXACTLY specs give the list a real size, so row 0 gets bound to a view holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1600)
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Northfield Academy", row.findViewById<TextView>(ViewIds.NAME).text.toString())
        row.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // The chosen school is kept for the sign-in requests and the login method shows.
        assertEquals(1L, activity.getModel().school!!.id)
        // The chosen school is also saved as JSON under the School class's full name, and its id
        // field must be 1.
        assertEquals(1L, JSONObject(prefs().getString(School::class.java.name, null)!!).getLong("id"))
        assertEquals(context.getString(DimenIds.messageLoginIntro), activity.findViewById<TextView>(IdRes.toolbarTitle).text.toString())
    }

    @Test
    fun aNameThatFindsNoSchoolProposesContactingSupport() {
        val (activity, view) = startAtSchoolSearch()

        view.findViewById<TextView>(SearchIds.searchInput).text = "Nowhere"
        view.findViewById<View>(SearchIds.actionButton).performClick()
        val deadline = System.currentTimeMillis() + 20_000
        // The same polling as above, this time waiting for the support-proposal dialog's tag.
        while (activity.supportFragmentManager.findFragmentByTag("ALERT_CONTACT_SUPPORT_PROPOSAL") == null &&
            System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }

        assertNotNull(activity.supportFragmentManager.findFragmentByTag("ALERT_CONTACT_SUPPORT_PROPOSAL"))
        // A list with no adapter counts as zero rows.
        assertEquals(0, view.findViewById<RecyclerView>(SearchIds.resultsList).adapter?.itemCount ?: 0)
        assertNull(activity.getModel().school)
    }

    @Test
    fun aBlankSearchShowsItsMessageAndSearchesNothing() {
        val (activity, view) = startAtSchoolSearch()

        // The input holds only spaces.
        view.findViewById<TextView>(SearchIds.searchInput).text = "   "
        view.findViewById<View>(SearchIds.actionButton).performClick()
        // A single idle is enough here because nothing is waited for off the main thread.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(context.getString(StringIds.emptySearchMessage), ShadowToast.getTextOfLatestToast())
        assertEquals(0, view.findViewById<RecyclerView>(SearchIds.resultsList).adapter?.itemCount ?: 0)
        assertNull(activity.getModel().school)
    }
}
