package com.priritec.workset

import android.AppEnvironment
import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.test.core.app.ApplicationProvider
import app.base2.SchoolView
import app.navigation2.SubmissionArguments
import com.priritec.workset.ui.fragments.DefaultSubmissionEventsFragment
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
import uk.co.pelrevan.android.async.LoginRequest
import uk.co.pelrevan.android.models.School
import uk.co.pelrevan.android.models.SimpleAuth
import uk.co.pelrevan.android.ui.DefaultMainActivity
import uk.co.pelrevan.android.ui.fragments.DefaultBottomSheetFragment
import uk.co.pelrevan.android.ui.fragments.intents.SubmissionEventsFragmentIntent

/**
 * A teacher opens a student's submission as the submission list's rows do (the main navigator,
 * with the submission events intent): the screen loads the task, the submission and its comments
 * from the API stand-in and lists the comments; the grade the teacher picks from the grade sheet
 * is sent to the stand-in, whose store then holds it.
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class SubmissionEventsScreenTest {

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

    private fun texts(view: View, out: MutableList<TextView>) {
        if (view is TextView) out.add(view)
        if (view is ViewGroup) for (i in 0 until view.childCount) texts(view.getChildAt(i), out)
    }

    private fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
    }

    private fun shown(view: View): List<TextView> {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 1080, 1920)
        return ArrayList<TextView>().also { texts(view, it) }
    }

    @Test
    fun theTeacherSeesTheSubmissionsCommentsAndGradesIt() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val background = (context as AppEnvironment).background
        LoginRequest(SimpleAuth("teacher@northfield.example", "Teach3r-Pass", school = School().apply { id = 1L }),
            background.server).process(background)
        val activity = Robolectric.buildActivity(DefaultMainActivity::class.java).setup().get()

        (activity as SchoolView).permissions!!.navigateTo(
            SubmissionEventsFragmentIntent(SubmissionArguments(11L, 801L, "homework", 902L, null))
        )
        var screen: DefaultSubmissionEventsFragment? = null
        waitFor {
            screen = find(activity.supportFragmentManager, DefaultSubmissionEventsFragment::class.java)
            screen?.view?.let { view -> shown(view).any { it.text.contains("show your working") } } == true
        }
        assertNotNull(screen)
        val texts = shown(screen!!.requireView())
        assertTrue(texts.map { it.text.toString() }.toString(), texts.any { it.text.toString() == "Good start: show your working for question 7." })

        // The grade in the header opens the marking scheme's grades; the teacher picks "A".
        texts.first { it.text.toString() == "Grade" }.performClick()
        var sheet: DefaultBottomSheetFragment? = null
        waitFor {
            sheet = find(activity.supportFragmentManager, DefaultBottomSheetFragment::class.java)
            sheet?.getRecyclerView()?.adapter?.itemCount ?: 0 > 0
        }
        assertNotNull(sheet)
        shown(sheet!!.getRecyclerView()!!).first { it.text.toString() == "A" }.let { row ->
            generateSequence(row as View) { it.parent as? View }.first { it.parent === sheet!!.getRecyclerView() }.performClick()
        }

        waitFor { server.store().get("homework_submissions", 902L).get("grade").asString == "A" }
        assertEquals("A", server.store().get("homework_submissions", 902L).get("grade").asString)
    }
}
