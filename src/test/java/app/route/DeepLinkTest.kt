package app.route

import android.content.Intent
import android.net.Uri
import android.os.Looper
import app.find
import app.signIn
import app.waitFor
import com.priritec.noticeboard.ui.fragments.DefaultNoticeBoardDetailsFragment
import com.priritec.premium.ui.fragments.DefaultPremiumDetailsListFragment
import com.priritec.workset.ui.fragments.DefaultWorksetDetailsContentFragment
import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.ConscryptMode
import stubs.api.ApiServer
import uk.co.pelrevan.android.ui.DefaultMainActivity

/**
 * Deep links: a signed-in user who has opened the app once (so her profile is stored) opens a link;
 * the route handler turns it into a push payload (PushIntentFactory), whose screen opens over home.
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

    /** Signs [login] in, opens the app once until her profile is stored, then opens [link]. */
    private fun openLink(login: String, password: String, userId: Long, link: String): DefaultMainActivity {
        val background = signIn(login, password)
        Robolectric.buildActivity(DefaultMainActivity::class.java).setup()
        waitFor { background.getProfileById(userId) != null }
        app.settle()
        val activity = Robolectric.buildActivity(DefaultMainActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    @Test
    fun aNoticeLinkOpensTheTeachersNotice() {
        val activity = openLink("teacher@northfield.example", "Teach3r-Pass", 11L, "https://northfield.example/notice-board/events/2401")
        assertNotNull(find(activity.supportFragmentManager, DefaultNoticeBoardDetailsFragment::class.java))
    }

    @Test
    fun aHomeworkLinkOpensTheStudentsTask() {
        val activity = openLink("amy.ward", "Stud3nt-Pass", 21L, "https://northfield.example/school/homeworks/801")
        assertNotNull(find(activity.supportFragmentManager, DefaultWorksetDetailsContentFragment::class.java))
    }

    @Test
    fun thePremiumLinkOpensTheParentsPremiumScreen() {
        val activity = openLink("parent@northfield.example", "Par3nt-Pass", 31L, "satchel://premium")
        assertNotNull(find(activity.supportFragmentManager, DefaultPremiumDetailsListFragment::class.java))
    }
}
