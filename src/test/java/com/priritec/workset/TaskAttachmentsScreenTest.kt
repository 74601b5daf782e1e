/*
 * Seeds the local API server with a file attachment and a web link on homework 801, signs the
 * student in, and opens that homework's details straight from the home screen's navigator. One
 * test checks that the details list the link's title and a row for the file. The other writes the
 * two preference entries that mark the file as already downloaded, then checks that tapping its
 * row starts the content viewer with that attachment. Both tests go through the same opening
 * helper.
 */
package com.priritec.workset

import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.find
import app.navigation2.AssignmentNavArgs
import app.signIn
import app.waitFor
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.priritec.home.ui.fragments.DefaultHomeFragment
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
import uk.co.pelrevan.android.R
import uk.co.pelrevan.android.ui.DefaultMainActivity
import uk.co.pelrevan.android.ui.fragments.intents.WorksetDetailsContentFragmentIntent
import app.texts
import app.row
import app.download2.SocketState
import com.priritec.misc.ui.DefaultViewContentActivity
import uk.co.pelrevan.android.db.entities.Attachment
import uk.co.pelrevan.android.models.Content
import androidx.recyclerview.widget.RecyclerView

/**
 * A task's attachments and web links: the student's task details list the files (as file rows) and
 * links her teacher set with the task.
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class TaskAttachmentsScreenTest {

    /**
     * Started before each test; the opening helper writes into its store, so seeding works only
     * after start.
     */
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
    fun aStudentsTaskDetailsListItsAttachmentsAndWebLinks() {
        val activity = openTaskWithAFileAndALink()
        // Gives an empty list while the links view is absent, so the wait below keeps polling
        // instead of failing on null.
        fun shown() = activity.findViewById<ViewGroup>(R.id.details_links)?.let { texts(it) } ?: emptyList()
        waitFor { "Fractions practice" in shown() }
        // The shown texts are the assertion's message, so a failure reports what the links view
        // held.
        assertTrue(shown().toString(), "Fractions practice" in shown())
        assertNotNull(row(activity.findViewById<RecyclerView>(R.id.details_files), "Fractions sheet.pdf"))
    }

    @Test
    fun aTappedFileRowOfADownloadedFileOpensItInTheViewer() {
        val activity = openTaskWithAFileAndALink()
        // she downloaded the file before: the download task keeps its saved name under its url, and
        // her preferences mark that name loaded
        activity.getSharedPreferences(SocketState::class.java.name, Context.MODE_PRIVATE).edit()
            .putString("https://files.northfield.example/fractions.pdf", "fractions.pdf").commit()
        // Two entries mark the file as downloaded: the preferences named after SocketState map the
        // file's url to a saved name, and her user preferences flag that name as loaded. Both use
        // commit, not apply, so the writes are done before the row is tapped.
        activity.background.userPreferences(21L).edit().putBoolean("app.smhw.attachmentLoaded_fractions.pdf", true).commit()
        row(activity.findViewById<RecyclerView>(R.id.details_files), "Fractions sheet.pdf")!!.performClick()
        // Robolectric's shadow hands back the next started intent; the !! on its component fails
        // the test if no explicit activity was started.
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(DefaultViewContentActivity::class.java.name, opened.component!!.className)
        // The attachment travels as a parcelable extra keyed by the Content class's name.
        assertEquals("Fractions sheet.pdf", opened.getParcelableExtra<Attachment>(Content::class.java.name)!!.filename)
    }

    /** The teacher set homework 801 with a worksheet file and the practice site's link; Amy opens it. */
    private fun openTaskWithAFileAndALink(): DefaultMainActivity {
        // The store assigns the new attachment's id, so it is read back from the created object
        // rather than fixed.
        val file = server.store().create("attachments", JsonObject().apply {
            addProperty("school_id", 1)
            addProperty("filename", "Fractions sheet.pdf")
            addProperty("content_type", "application/pdf")
            addProperty("file_url", "https://files.northfield.example/fractions.pdf")
        })
        // Homework 801 gets the new file's id and a copy of the web link already held in the store
        // under id 2101.
        server.store().update("homeworks", 801, JsonObject().apply {
            add("attachment_ids", JsonArray().apply { add(file.get("id").asLong) })
            add("web_links", JsonArray().apply { add(server.store().get("web_links", 2101)) })
        })

        signIn("amy.ward", "Stud3nt-Pass")
        val activity = Robolectric.buildActivity(DefaultMainActivity::class.java).setup().get()
        val home = find(activity.supportFragmentManager, DefaultHomeFragment::class.java)!!
        // dataAccessId, type and assignmentId pick the homework seeded above; navigating directly
        // skips the home grid and the to-do list.
        home.navigator!!.navigate(WorksetDetailsContentFragmentIntent(
            AssignmentNavArgs(dataAccessId = 21L, assignmentType = "homework", assignmentId = 801L, todoId = 1001L)))
        // Idling the main looper runs the pending navigation before the tests look up views.
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }
}
