/*
 * Simulates another app sharing into this one. After sign-in and a first launch, share builds an
 * ACTION_SEND intent, resolves it through the package manager and starts whichever activity takes
 * it, with the intent made explicit. Most tests read the shared uri from the workset fragment's
 * arguments, or check that home opens instead. Two tests go further: a student taps a task and the
 * file is uploaded as her attachment, and a teacher sets homework from the workset list whose
 * posted record lists the uploaded file's id. These results are read from the server's store.
 */
package app.route

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ProviderInfo
import android.net.Uri
import android.os.Looper
import android.view.View
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import app.find
import app.row
import app.signIn
import app.texts
import app.waitFor
import com.google.gson.JsonObject
import com.priritec.home.ui.fragments.DefaultHomeFragment
import com.priritec.workset.ui.DefaultNewHomeworkActivity
import com.priritec.workset.ui.fragments.DefaultNewHomeworkFragment
import com.priritec.workset.ui.fragments.DefaultWorksetFragment
import java.io.File
import java.time.LocalDate
import java.util.Date
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.ConscryptMode
import org.robolectric.fakes.RoboMenuItem
import stubs.api.ApiServer
import uk.co.pelrevan.android.R
import uk.co.pelrevan.android.db.entities.Attachment
import uk.co.pelrevan.android.db.entities.ClassGroup
import uk.co.pelrevan.android.db.entities.Subject
import uk.co.pelrevan.android.ui.DefaultMainActivity
import uk.co.pelrevan.android.ui.fragments.DefaultBottomSheetFragment

/**
 * Sharing into the app: another app sends a file (EXTRA_STREAM) or a web link (EXTRA_TEXT) to the
 * activity that the package manager finds for the share (the main activity's share filter); the role's route handler (DraftRouteHandler for a teacher, WorksetRouteHandler for
 * a student) opens the workset screen with the shared uri to add; a share with neither opens home.
 * The task a student taps there takes the shared file as her work; the homework a teacher sets from
 * there carries it.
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

    /**
     * Used where only the uri's arrival is checked; the tests that upload use sharedFile, which
     * writes a real file.
     */
    private val file = Uri.parse("content://media/external/images/1")

    /**
     * Signs [login] in, opens the app once until her profile is stored (as the program's start
     * leaves her), and shares the given type and extra to the activity the package manager picks.
     */
    private fun share(login: String, password: String, type: String, extra: String, value: Any): FragmentActivity {
        // Waiting until the signed-in user's profile is stored, then settling, means the share
        // reaches an app past its first start.
        val background = signIn(login, password)
        Robolectric.buildActivity(DefaultMainActivity::class.java).setup()
        waitFor { background.getProfileById(background.user.id) != null }
        app.settle()
        val intent = Intent(Intent.ACTION_SEND).setType(type)
        // A Uri goes in as a Parcelable extra and anything else must be a String; any other type
        // throws ClassCastException.
        if (value is Uri) intent.putExtra(extra, value) else intent.putExtra(extra, value as String)
        // MATCH_DEFAULT_ONLY keeps to activities whose filter takes the default category; a null
        // result fails the assertion, naming the shared type.
        val taker = ApplicationProvider.getApplicationContext<Context>().packageManager
            .resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY)?.activityInfo
        assertNotNull("no activity takes a share of $type", taker)
        @Suppress("UNCHECKED_CAST")
        val taking = Class.forName(taker!!.name) as Class<Activity>
        // setClassName makes the resolved intent explicit so the started activity receives it with
        // its extras; idling then runs the routing's fragment work.
        val activity = Robolectric.buildActivity(taking, intent.setClassName(taker.packageName, taker.name)).setup().get() as FragmentActivity
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    /** A file that another app shares: a content uri that the app can read. */
    private fun sharedFile(name: String): Uri {
        val context = ApplicationProvider.getApplicationContext<Context>()
        // Writes a small file into the cache directory so the uri points at real bytes.
        val file = File(context.cacheDir, name).apply { writeText("%PDF-1.4 shared") }
        // The provider is created under the same authority later passed to getUriForFile, with
        // grantUriPermissions set.
        Robolectric.buildContentProvider(FileProvider::class.java)
            .create(ProviderInfo().apply { authority = context.packageName + ".fileprovider"; grantUriPermissions = true })
        return FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file)
    }

    /**
     * Fails through !! when no workset fragment is shown; returns null when the fragment has no
     * arguments or no uri.
     */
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
        // Text that is not a link carries no uri to add, so the teacher lands on home with no
        // workset screen.
        val activity = share("teacher@northfield.example", "Teach3r-Pass", "text/plain", Intent.EXTRA_TEXT, "just words")
        assertNotNull(find(activity.supportFragmentManager, DefaultHomeFragment::class.java))
        assertNull(find(activity.supportFragmentManager, DefaultWorksetFragment::class.java))
    }

    @Test
    fun aStudentSharesAFile() {
        val activity = share("amy.ward", "Stud3nt-Pass", "image/png", Intent.EXTRA_STREAM, file)
        assertEquals(file, sharedUri(activity))
    }

    @Test
    fun aStudentsSharedFileBecomesHerWorkOnTheTaskSheTaps() {
        // Moves to-do 1001's due date to tomorrow in the server's store before sign-in, so it is
        // current when her list loads.
        server.store().update("todos", 1001, JsonObject().apply { addProperty("due_on", LocalDate.now().plusDays(1).toString()) })
        val activity = share("amy.ward", "Stud3nt-Pass", "application/pdf", Intent.EXTRA_STREAM, sharedFile("my-answers.pdf"))
        val workset = find(activity.supportFragmentManager, DefaultWorksetFragment::class.java)!!
        // Her task due tomorrow is in the share's list, titled as her tasks.
        val task = row(workset.requireView().findViewById(R.id.task_list_recycler), "Fractions worksheet")!!
        assertTrue("Tasks" in texts(activity.window.decorView))
        // Tapping the task starts the upload; the test then waits for it to reach the store.
        task.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        waitFor { server.store().all("attachments").any { it.get("filename")?.asString == "my-answers.pdf" } }
        // Exactly one attachment with that file name must exist, owned by user 21, the student who
        // signed in.
        assertEquals(21L, server.store().all("attachments").single { it.get("filename")?.asString == "my-answers.pdf" }.get("user_id").asLong)
    }

    @Test
    fun aTeachersSharedFileGoesWithTheHomeworkSheSetsFromTheList() {
        val activity = share("teacher@northfield.example", "Teach3r-Pass", "application/pdf", Intent.EXTRA_STREAM, sharedFile("ratio-sheet.pdf"))
        val add = find(activity.supportFragmentManager, DefaultWorksetFragment::class.java)!!.requireView().findViewById<View>(R.id.task_list_fab)
        // The button is clicked only once it is shown and has a listener, since both may arrive
        // after loading.
        waitFor { add.isShown && add.hasOnClickListeners() }
        add.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        var choices: DefaultBottomSheetFragment? = null
        waitFor { choices = find(activity.supportFragmentManager, DefaultBottomSheetFragment::class.java); choices?.getRecyclerView() != null }
        row(choices!!.getRecyclerView()!!, "New homework")!!.performClick()
        // The homework form is built from the intent Robolectric recorded as started by the first
        // activity.
        val opened = Robolectric.buildActivity(DefaultNewHomeworkActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        var form: DefaultNewHomeworkFragment? = null
        waitFor { form = find(opened.supportFragmentManager, DefaultNewHomeworkFragment::class.java); form?.view != null }

        // The shared file is the form's file, and its row uploads it.
        waitFor { ((form!!.eventsRepository.attachments.singleOrNull() as? Attachment)?.id ?: 0L) > 0L }
        // The fields are set on the form's repository rather than through its views; 86_400_000 ms
        // is one day, so the due date is tomorrow.
        form!!.eventsRepository.apply {
            setTitle("Ratio sheet", true)
            setSubject(Subject().apply { id = 701L; name = "Maths" }, true)
            setClassGroups(listOf(ClassGroup().apply { id = 601L; name = "7W Maths" }))
            setDueDate(Date(System.currentTimeMillis() + 86_400_000L), true)
        }
        // Submits through the options menu item, as the toolbar action would.
        form!!.onOptionsItemSelected(RoboMenuItem(R.id.action_submit))

        waitFor { server.store().all("homeworks").any { it.get("title")?.asString == "Ratio sheet" } }
        val posted = server.store().all("homeworks").single { it.get("title")?.asString == "Ratio sheet" }
        val file = server.store().all("attachments").single { it.get("filename")?.asString == "ratio-sheet.pdf" }
        // The posted homework's attachment_ids must be exactly the one uploaded file's id.
        assertEquals(listOf(file.get("id").asLong), posted.getAsJsonArray("attachment_ids").map { it.asLong })
    }
}
