package com.priritec.kudos

import android.AppEnvironment
import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import adapter2.FilterableAdapter
import app.constants.ViewIds
import app.ui.features.GridAppFeatureRow
import com.priritec.home.ui.fragments.DefaultHomeFragment
import com.priritec.kudos.ui.fragments.DefaultKudosStudentProfileFragment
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
import uk.co.pelrevan.android.ui.DefaultMainActivity
import uk.co.pelrevan.android.ui.fragments.intents.KudosStudentProfileFragmentIntent

/**
 * Kudos progress for a student: the kudos tile of the student's home grid opens their own kudos
 * card, loaded from the API stand-in: their name and the points of their praise summary, without
 * the staff's buttons.
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class KudosStudentProfileScreenTest {

    private lateinit var server: ApiServer

    @Before
    fun startServer() {
        server = ApiServer.start()
    }

    @After
    fun stopServer() {
        server.stop()
    }

    private fun <T : Fragment> find(manager: FragmentManager, type: Class<T>): T? {
        for (fragment: Fragment in manager.fragments) {
            if (type.isInstance(fragment)) return type.cast(fragment)
            find(fragment.childFragmentManager, type)?.let { return it }
        }
        return null
    }

    private fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
    }

    @Test
    fun kudosTileOpensTheStudentsOwnCard() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val background = (context as AppEnvironment).background
        LoginRequest(SimpleAuth("amy.ward", "Stud3nt-Pass", school = School().apply { id = 1L }),
            background.server).process(background)

        val activity = Robolectric.buildActivity(DefaultMainActivity::class.java).setup().get()
        val home = find(activity.supportFragmentManager, DefaultHomeFragment::class.java)!!
        val grid = home.requireView().findViewById<RecyclerView>(R.id.primary_list)
        waitFor { (grid.adapter?.itemCount ?: 0) > 0 }
        val tiles = grid.adapter as FilterableAdapter
        val kudos = (0 until tiles.itemCount).first {
            (tiles.getItem(it) as GridAppFeatureRow).destination is KudosStudentProfileFragmentIntent
        }
        grid.measure(0, 0)
        grid.layout(0, 0, 1080, 1920)
        grid.findViewHolderForAdapterPosition(kudos)!!.itemView.performClick()

        var card: View? = null
        waitFor {
            card = find(activity.supportFragmentManager, DefaultKudosStudentProfileFragment::class.java)?.view
            card?.findViewById<TextView>(ViewIds.name)?.text?.isNotEmpty() == true
        }
        assertEquals("Amy Ward", card!!.findViewById<TextView>(ViewIds.name).text.toString())
        // Amy's praise summary holds one praise of 2 points and none negative.
        assertEquals("2", card!!.findViewById<TextView>(ViewIds.positivePoints).text.toString())
        assertEquals("0", card!!.findViewById<TextView>(ViewIds.negativePoints).text.toString())
        assertEquals(View.GONE, card!!.findViewById<View>(ViewIds.footer).visibility)
    }
}
