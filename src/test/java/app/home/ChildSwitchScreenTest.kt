package app.home

import android.os.Looper
import android.view.View
import android.widget.TextView
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.priritec.home.ui.fragments.DefaultHomeFragment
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
import uk.co.pelrevan.android.ui.DefaultMainActivity
import uk.co.pelrevan.android.ui.fragments.DefaultBottomSheetFragment
import app.find
import app.row
import app.signIn
import app.waitFor

/**
 * A parent of two children signs in: the launcher selects her first child (ChildRouteHandler) and the
 * home header names her; the header's child selector lists both children, and picking the other one
 * makes it the selected child, which the header then names.
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class ChildSwitchScreenTest {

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

    @Test
    fun aParentSwitchesToHerOtherChild() {
        server.store().update("parents", 31L, JsonObject().apply { add("student_ids", JsonArray().apply { add(21); add(22) }) })
        val background = signIn("parent@northfield.example", "Par3nt-Pass")
        val activity = Robolectric.buildActivity(DefaultMainActivity::class.java).setup().get()
        assertEquals(21L, background.selectedChild?.id)

        val header = find(activity.supportFragmentManager, DefaultHomeFragment::class.java)!!.requireView()
        val subtitle = header.findViewById<TextView>(R.id.subtitle)
        waitFor { subtitle.text.toString() == "Amy" }
        assertEquals("Amy", subtitle.text.toString())

        header.findViewById<View>(R.id.secondary_button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = find(activity.supportFragmentManager, DefaultBottomSheetFragment::class.java)!!
        row(sheet.getRecyclerView()!!, "Ben Okafor")!!.performClick()

        // The home screen the parent is back on names the child now selected.
        fun shown() = find(activity.supportFragmentManager, DefaultHomeFragment::class.java)?.view
            ?.findViewById<TextView>(R.id.subtitle)?.text?.toString()
        waitFor { shown() == "Ben" }
        assertEquals(22L, background.selectedChild?.id)
        assertEquals("Ben", shown())
    }
}
