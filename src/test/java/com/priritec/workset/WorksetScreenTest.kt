package com.priritec.workset

import android.AppEnvironment
import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.priritec.home.ui.fragments.DefaultHomeFragment
import com.priritec.workset.ui.fragments.DefaultParentDashboardFragment
import com.priritec.workset.ui.fragments.DefaultWorksetFragment
import org.junit.After
import org.junit.Assert.assertFalse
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
import uk.co.pelrevan.android.async.LoginRequest
import uk.co.pelrevan.android.models.School
import uk.co.pelrevan.android.models.SimpleAuth
import uk.co.pelrevan.android.ui.DefaultMainActivity

/**
 * The to-do tile, the first tile of the home grid: a signed-in user taps it and the workset screen
 * opens with the user's tasks from the API stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class WorksetScreenTest {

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

    private fun texts(view: View): List<CharSequence> = when (view) {
        is TextView -> listOf(view.text)
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Signs in, opens the launcher's home grid and taps the to-do tile. */
    private fun tapTodoTile(login: String, password: String): DefaultMainActivity {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val background = (context as AppEnvironment).background
        LoginRequest(SimpleAuth(login, password, school = School().apply { id = 1L }), background.server).process(background)

        val activity = Robolectric.buildActivity(DefaultMainActivity::class.java).setup().get()
        val home = find(activity.supportFragmentManager, DefaultHomeFragment::class.java)
        assertNotNull(home)
        val grid = home!!.requireView().findViewById<RecyclerView>(R.id.primary_list)
        waitFor { (grid.adapter?.itemCount ?: 0) > 0 }
        grid.measure(0, 0)
        grid.layout(0, 0, 1080, 5000)
        val title = activity.getString(R.string.todoListTitle)
        val tile = (0 until grid.adapter!!.itemCount).map { grid.findViewHolderForAdapterPosition(it)!!.itemView }
            .first { it.findViewById<TextView>(R.id.featureTitle).text == title }
        tile.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    /** The workset screen the to-do tile opened, once its tasks are loaded. */
    private fun openTodoTile(login: String, password: String): DefaultWorksetFragment {
        val activity = tapTodoTile(login, password)
        val workset = find(activity.supportFragmentManager, DefaultWorksetFragment::class.java)
        assertNotNull(workset)
        waitFor { !workset!!.eventsRepository.getItems().isNullOrEmpty() }
        return workset!!
    }

    private fun shownRows(workset: DefaultWorksetFragment): List<String> {
        val list = workset.requireView().findViewById<RecyclerView>(R.id.task_list_recycler)
        list.measure(0, 0)
        list.layout(0, 0, 1080, 5000)
        return texts(list).map { it.toString() }
    }

    /** The student's tasks show; adding a personal to-do is premium-only, so without it the add button stays hidden. */
    @Test
    fun aStudentSeesTheirTasks() {
        val workset = openTodoTile("amy.ward", "Stud3nt-Pass")
        assertTrue(shownRows(workset).contains("Fractions worksheet"))
        assertFalse(workset.requireView().findViewById<View>(R.id.task_list_secondary_fab).isShown)
    }

    /** A parent's to-do tile opens the dashboard: a row per child with the child's overdue tasks counted. */
    @Test
    fun aParentSeesTheirChildOnTheDashboard() {
        val activity = tapTodoTile("parent@northfield.example", "Par3nt-Pass")
        val dashboard = find(activity.supportFragmentManager, DefaultParentDashboardFragment::class.java)
        assertNotNull(dashboard)
        val list = dashboard!!.requireView().findViewById<RecyclerView>(R.id.parent_dashboard_list)
        waitFor {
            list.measure(0, 0)
            list.layout(0, 0, 1080, 5000)
            texts(list).any { it.toString() == "Amy Ward" } &&
                list.findViewById<TextView>(R.id.overdueCount)?.text?.toString() == "1"
        }
        assertTrue(texts(list).any { it.toString() == "Amy Ward" })
        assertTrue(list.findViewById<TextView>(R.id.overdueCount).text.toString() == "1")
    }
}
