package app.route

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Looper
import androidx.fragment.app.FragmentActivity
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

/**
 * Sharing into the app: another app sends a file (EXTRA_STREAM) or a web link (EXTRA_TEXT) to the
 * activity that the package manager finds for the share (the main activity's share filter); the role's route handler (DraftRouteHandler for a teacher, WorksetRouteHandler for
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

    /** Signs [login] in and shares the given type and extra to the activity the package manager picks. */
    private fun share(login: String, password: String, type: String, extra: String, value: Any): FragmentActivity {
        signIn(login, password)
        val intent = Intent(Intent.ACTION_SEND).setType(type)
        if (value is Uri) intent.putExtra(extra, value) else intent.putExtra(extra, value as String)
        val taker = ApplicationProvider.getApplicationContext<Context>().packageManager
            .resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY)?.activityInfo
        assertNotNull("no activity takes a share of $type", taker)
        @Suppress("UNCHECKED_CAST")
        val taking = Class.forName(taker!!.name) as Class<Activity>
        val activity = Robolectric.buildActivity(taking, intent.setClassName(taker.packageName, taker.name)).setup().get() as FragmentActivity
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    private fun sharedUri(activity: FragmentActivity): Uri? =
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
