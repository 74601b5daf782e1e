package com.priritec.workset

import android.app.Activity
import android.content.Intent
import android.content.pm.ProviderInfo
import android.os.Looper
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import app.find
import app.navigation2.AssignmentNavArgs
import app.row
import app.signIn
import app.waitFor
import com.priritec.home.ui.fragments.DefaultHomeFragment
import com.priritec.workset.ui.fragments.DefaultWorksetDetailsFragment
import java.io.File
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
import uk.co.pelrevan.android.ui.fragments.intents.WorksetDetailsContentFragmentIntent

/**
 * A student's own file on her task: a file she picks on her task's details is uploaded to the
 * server (attachments, as hers) and shows in the details' file list.
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class StudentOwnFileScreenTest {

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
    fun aFileSheAddsReachesTheServerAndShowsInHerTaskDetails() {
        signIn("amy.ward", "Stud3nt-Pass")
        val activity = Robolectric.buildActivity(DefaultMainActivity::class.java).setup().get()
        val home = find(activity.supportFragmentManager, DefaultHomeFragment::class.java)!!
        home.navigator!!.navigate(WorksetDetailsContentFragmentIntent(
            AssignmentNavArgs(dataAccessId = 21L, assignmentType = "homework", assignmentId = 801L, todoId = 1001L)))
        shadowOf(Looper.getMainLooper()).idle()
        var details: DefaultWorksetDetailsFragment? = null
        waitFor {
            details = find(activity.supportFragmentManager, DefaultWorksetDetailsFragment::class.java)
            // The wait ends only when the details hold an item with at least one submission id, so
            // the file is picked into a task that has loaded.
            details?.eventsRepository?.getWorksetItem()?.submissionIds?.isNotEmpty() == true
        }

        // The file sits in the activity's cache dir; getUriForFile throws unless the provider's
        // configured paths cover that directory.
        val file = File(activity.cacheDir, "my-answers.pdf").apply { writeText("%PDF-1.4 answers") }
        // the app's file provider, as the device starts it (FileProvider keeps its paths across tests)
        Robolectric.buildContentProvider(FileProvider::class.java)
            .create(ProviderInfo().apply { authority = activity.packageName + ".fileprovider"; grantUriPermissions = true })
        val uri = FileProvider.getUriForFile(activity, activity.packageName + ".fileprovider", file)
        // her task asks for a document, and the picker answers with her file
        details!!.launchIntent(Intent(Intent.ACTION_OPEN_DOCUMENT))
        // The open-document intent was started for a result, and receiveResult hands RESULT_OK
        // with the file's URI back through that same intent, as a picker would.
        val picker = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(uri))

        waitFor { server.store().all("attachments").any { it.get("filename")?.asString == "my-answers.pdf" } }
        // single fails if the upload was stored more than once; the user_id check below ties it to
        // the signed-in student's id 21.
        val stored = server.store().all("attachments").single { it.get("filename")?.asString == "my-answers.pdf" }
        assertEquals(21L, stored.get("user_id").asLong)
        assertNotNull(row(activity.findViewById<RecyclerView>(R.id.details_files), "my-answers.pdf"))
    }
}
