package app.route

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import app.find
import app.signIn
import app.waitFor
import com.priritec.noticeboard.ui.fragments.DefaultNoticeBoardDetailsFragment
import com.priritec.premium.ui.fragments.DefaultPremiumDetailsListFragment
import com.priritec.workset.ui.fragments.DefaultWorksetDetailsContentFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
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

/**
 * Deep links: a signed-in user who has opened the app once (so her profile is stored) opens a link;
 * the package manager finds the activity that takes it (the main activity's link filters), and its
 * route handler turns the link into a push payload (PushIntentFactory), whose screen opens over home.
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class DeepLinkTest {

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

    /**
     * Signs [login] in, opens the app once until her profile is stored, then opens [link] in the
     * activity that the package manager resolves it to, as a browser hands it on.
     */
    private fun openLink(login: String, password: String, userId: Long, link: String): FragmentActivity {
        val background = signIn(login, password)
        Robolectric.buildActivity(DefaultMainActivity::class.java).setup()
        waitFor { background.getProfileById(userId) != null }
        app.settle()
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE)
        val taker = ApplicationProvider.getApplicationContext<Context>().packageManager
            .resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY)?.activityInfo
        assertNotNull("no activity takes $link", taker)
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(taker!!.name) as Class<Activity>
        val activity = Robolectric.buildActivity(type, intent.setClassName(taker.packageName, taker.name)).setup().get() as FragmentActivity
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    @Test
    fun aNoticeLinkOpensTheTeachersNotice() {
        val activity = openLink("teacher@northfield.example", "Teach3r-Pass", 11L, "https://portal.example/notice-board/events/2401")
        assertNotNull(find(activity.supportFragmentManager, DefaultNoticeBoardDetailsFragment::class.java))
    }

    @Test
    fun aHomeworkLinkOpensTheStudentsTask() {
        val activity = openLink("amy.ward", "Stud3nt-Pass", 21L, "https://portal.example/school/homeworks/801")
        assertNotNull(find(activity.supportFragmentManager, DefaultWorksetDetailsContentFragment::class.java))
        // The link names the class task (801): her to-do that it generated (1001) fills the task.
        waitFor { activity.findViewById<TextView>(R.id.details_title)?.text?.isNotEmpty() == true }
        assertEquals("Fractions worksheet", activity.findViewById<TextView>(R.id.details_title).text.toString())
        assertEquals("Complete questions 1-10.", activity.findViewById<TextView>(R.id.details_description).text.toString())
    }

    @Test
    fun thePremiumLinkOpensTheParentsPremiumScreen() {
        val activity = openLink("parent@northfield.example", "Par3nt-Pass", 31L, "satchel://premium")
        assertNotNull(find(activity.supportFragmentManager, DefaultPremiumDetailsListFragment::class.java))
    }
}
