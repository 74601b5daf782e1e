/*
 * Runs the attachment path end to end under Robolectric, against an ApiServer started before and
 * stopped after each test. The new-homework sheet starts DefaultNewHomeworkActivity from the main
 * activity. The test then hands the form a content URI through onActivityResult, as a picker
 * would, and waits until the form's attachment list holds one Attachment with a server id. Finally
 * it fills the required fields and submits. Both the upload and the post are checked in the
 * server's store.
 */
package com.priritec.workset

import android.app.Activity
import android.content.Intent
import android.content.pm.ProviderInfo
import androidx.core.content.FileProvider
import app.bottomsheets.DefaultNewHomeworkSheet
import app.find
import app.signIn
import app.waitFor
import com.priritec.workset.ui.DefaultNewHomeworkActivity
import com.priritec.workset.ui.fragments.DefaultNewHomeworkFragment
import java.io.File
import java.util.Date
import org.junit.After
import org.junit.Assert.assertEquals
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

/**
 * A file on new homework: from the teacher's start, the new-homework sheet opens the screen; a file
 * picked for it shows as a row, which uploads it to the server (attachments), and the posted
 * homework carries the server's attachment id.
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class NewHomeworkAttachmentScreenTest {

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
    fun aPickedFileIsUploadedAndPostedWithTheHomework() {
        val background = signIn("teacher@northfield.example", "Teach3r-Pass")
        val main = Robolectric.buildActivity(DefaultMainActivity::class.java).setup().get()
        // performAction only starts an activity from main; the test takes that intent from
        // nextStartedActivity and builds the second activity from it.
        DefaultNewHomeworkSheet(background.user.id, ClassGroup().apply { id = 601L; name = "7W Maths" }).performAction(main)
        val activity = Robolectric.buildActivity(DefaultNewHomeworkActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        // The form fragment appears asynchronously, so the wait keeps reassigning form until the
        // fragment exists and has a view.
        var form: DefaultNewHomeworkFragment? = null
        waitFor {
            form = find(activity.supportFragmentManager, DefaultNewHomeworkFragment::class.java)
            form?.view != null
        }
        val file = File(activity.cacheDir, "fractions-sheet.pdf").apply { writeText("%PDF-1.4 fractions") }
        // the app's file provider, as the device starts it (FileProvider keeps its paths across tests)
        Robolectric.buildContentProvider(FileProvider::class.java)
            .create(ProviderInfo().apply { authority = activity.packageName + ".fileprovider"; grantUriPermissions = true })
        // FileProvider.getUriForFile throws IllegalArgumentException when no configured path
        // covers the file, so the provider has to be created above first.
        val uri = FileProvider.getUriForFile(activity, activity.packageName + ".fileprovider", file)
        // the document picker (request 2002) answers with the file
        form!!.onActivityResult(2002, Activity.RESULT_OK, Intent().setData(uri))

        val files = form!!.eventsRepository.attachments
        // A missing attachment or an id of 0 counts as not yet uploaded; a positive id means the
        // server has answered.
        waitFor { ((files.singleOrNull() as? Attachment)?.id ?: 0L) > 0L }
        val uploaded = files.single() as Attachment
        assertEquals("fractions-sheet.pdf", server.store().get("attachments", uploaded.id).get("filename").asString)

        // The remaining required fields are set directly on eventsRepository instead of through
        // the pickers; the due date is 86,400,000 ms, one day, after now.
        form!!.eventsRepository.apply {
            setTitle("Fractions with a sheet", true)
            setSubject(Subject().apply { id = 701L; name = "Maths" }, true)
            setDueDate(Date(System.currentTimeMillis() + 86_400_000L), true)
        }
        form!!.onOptionsItemSelected(RoboMenuItem(R.id.action_submit))

        waitFor { server.store().all("homeworks").any { it.get("title")?.asString == "Fractions with a sheet" } }
        val posted = server.store().all("homeworks").single { it.get("title")?.asString == "Fractions with a sheet" }
        // The posted homework must list exactly one attachment id, the uploaded one.
        assertEquals(listOf(uploaded.id), posted.getAsJsonArray("attachment_ids").map { it.asLong })
    }
}
