package com.priritec.workset

import android.os.Looper
import android.widget.LinearLayout
import android.widget.TextView
import app.find
import app.navigation2.InsightSubmissionsArgs
import app.signIn
import app.waitFor
import com.priritec.home.ui.fragments.DefaultHomeFragment
import com.priritec.workset.ui.fragments.DefaultInsightDetailsFragment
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
import uk.co.pelrevan.android.db.entities.Insight
import uk.co.pelrevan.android.ui.DefaultMainActivity
import uk.co.pelrevan.android.ui.fragments.intents.InsightDetailsFragmentIntent

/**
 * A task's insight details (nothing in the program opens them yet; opened here through the main
 * navigation): the teacher sees how many of the task's students viewed it, and by tab who did and
 * who did not, their names loaded from the server.
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class InsightDetailsScreenTest {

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
    fun aTeacherSeesWhoViewedTheTask() {
        signIn("teacher@northfield.example", "Teach3r-Pass")
        val activity = Robolectric.buildActivity(DefaultMainActivity::class.java).setup().get()

        // Insight 801 of the stand-in: Amy viewed the task, Ben did not.
        val insight = Insight().apply { id = 801L; setViewedStudentIds(arrayListOf(21L)); setNotViewedStudentIds(arrayListOf(22L)) }
        val home = find(activity.supportFragmentManager, DefaultHomeFragment::class.java)!!
        home.navigator!!.navigate(InsightDetailsFragmentIntent(
            InsightSubmissionsArgs(11L, insight, strategy = InsightDetailsFragmentIntent.STUDENT_VIEWERS)))
        shadowOf(Looper.getMainLooper()).idle()

        val names = { activity.findViewById<LinearLayout>(R.id.insight_list)?.let { list -> (0 until list.childCount).map { (list.getChildAt(it) as TextView).text.toString() } } }
        waitFor { names() == listOf("Amy Ward") }
        assertEquals(listOf("Amy Ward"), names())
        assertEquals("1 of 2 viewed", activity.findViewById<TextView>(R.id.insight_title).text.toString())

        val screen = find(activity.supportFragmentManager, DefaultInsightDetailsFragment::class.java)!!
        screen.reasonsRepository!!.tabLayout.getTabAt(1)!!.select()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("Ben Okafor"), names())
    }
}
