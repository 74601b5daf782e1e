package app.route

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.find
import app.signIn
import com.priritec.home.ui.fragments.DefaultHomeFragment
import com.priritec.workset.ui.fragments.DefaultWorksetFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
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
 * Sharing into the app: another app sends a file (EXTRA_STREAM) or a web link (EXTRA_TEXT) to the
 * main activity; the role's route handler (DraftRouteHandler for a teacher, WorksetRouteHandler for
 * a student) opens the workset screen with the shared uri to add; a share with neither opens home.
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class ShareIntoAppTest {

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

    private val file = Uri.parse("content://media/external/images/1")

    /** Signs [login] in and launches the main activity with a share of the given type and extra. */
    private fun share(login: String, password: String, type: String, extra: String, value: Any): DefaultMainActivity {
        signIn(login, password)
        val intent = Intent(ApplicationProvider.getApplicationContext<Context>(), DefaultMainActivity::class.java)
            .setAction(Intent.ACTION_SEND).setType(type)
        if (value is Uri) intent.putExtra(extra, value) else intent.putExtra(extra, value as String)
        val activity = Robolectric.buildActivity(DefaultMainActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    private fun sharedUri(activity: DefaultMainActivity): Uri? =
        find(activity.supportFragmentManager, DefaultWorksetFragment::class.java)!!.getWorksetArguments()?.uri

    @Test
    fun aTeacherSharesAFile() {
        val activity = share("teacher@northfield.example", "Teach3r-Pass", "image/png", Intent.EXTRA_STREAM, file)
        assertEquals(file, sharedUri(activity))
    }

    @Test
    fun aTeacherSharesAWebLink() {
        val activity = share("teacher@northfield.example", "Teach3r-Pass", "text/plain", Intent.EXTRA_TEXT, "https://example.org/page")
        assertEquals(Uri.parse("https://example.org/page"), sharedUri(activity))
    }

    @Test
    fun aShareWithNeitherOpensTheTeachersHome() {
        val activity = share("teacher@northfield.example", "Teach3r-Pass", "text/plain", Intent.EXTRA_TEXT, "just words")
        assertNotNull(find(activity.supportFragmentManager, DefaultHomeFragment::class.java))
        assertNull(find(activity.supportFragmentManager, DefaultWorksetFragment::class.java))
    }

    @Test
    fun aStudentSharesAFile() {
        val activity = share("amy.ward", "Stud3nt-Pass", "image/png", Intent.EXTRA_STREAM, file)
        assertEquals(file, sharedUri(activity))
    }
}
