package com.priritec.workset

import android.app.Activity
import android.content.Intent
import android.net.Uri
import app.bottomsheets.DefaultNewHomeworkSheet
import app.find
import app.signIn
import app.waitFor
import com.priritec.workset.ui.DefaultNewHomeworkActivity
import com.priritec.workset.ui.fragments.DefaultNewHomeworkFragment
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
import uk.co.pelrevan.android.db.entities.ClassGroup
import uk.co.pelrevan.android.db.entities.Subject
import uk.co.pelrevan.android.db.entities.WebLink
import uk.co.pelrevan.android.ui.DefaultMainActivity

/**
 * A web link on new homework: from the teacher's start, the new-homework sheet opens the screen; a
 * link picked for it shows as a row, which sends it to the server (web_links), and the posted
 * homework carries the server's link id.
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class NewHomeworkWebLinkScreenTest {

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
    fun aPickedLinkIsSentAndPostedWithTheHomework() {
        val background = signIn("teacher@northfield.example", "Teach3r-Pass")
        val main = Robolectric.buildActivity(DefaultMainActivity::class.java).setup().get()
        val classGroup = ClassGroup().apply { id = 601L; name = "7W Maths" }
        DefaultNewHomeworkSheet(background.user.id, classGroup).performAction(main)
        // nextStartedActivity takes the intent the sheet started on the main activity; reusing it
        // below gives the new activity whatever extras the sheet put in.
        val opened = shadowOf(main).nextStartedActivity
        assertEquals(DefaultNewHomeworkActivity::class.java.name, opened.component!!.className)

        val activity = Robolectric.buildActivity(DefaultNewHomeworkActivity::class.java, opened).setup().get()
        var form: DefaultNewHomeworkFragment? = null
        waitFor {
            form = find(activity.supportFragmentManager, DefaultNewHomeworkFragment::class.java)
            form?.view != null
        }
        val url = "https://maths.example/decimals"
        // the document picker (request 2002) answers with a link
        form!!.onActivityResult(2002, Activity.RESULT_OK, Intent().setData(Uri.parse(url)).putExtra("isLink", true))

        val links = form!!.eventsRepository.webLinks
        // singleOrNull gives null for an empty list or for more than one entry, and an id of 0
        // counts as not yet stored, so the wait ends only on a single link that has a server id.
        waitFor { (links.singleOrNull() as? WebLink)?.id?.let { it != 0L } == true }
        val link = links.single() as WebLink
        // Reading the stored row by that id proves the id came from the web_links store and that
        // the row kept the picked URL.
        assertEquals(url, server.store().get("web_links", link.id).get("url").asString)

        form!!.eventsRepository.apply {
            setTitle("Decimals with a link", true)
            setSubject(Subject().apply { id = 701L; name = "Maths" }, true)
            setDueDate(Date(System.currentTimeMillis() + 86_400_000L), true)
        }
        form!!.onOptionsItemSelected(RoboMenuItem(R.id.action_submit))

        waitFor { server.store().all("homeworks").any { it.get("title")?.asString == "Decimals with a link" } }
        val posted = server.store().all("homeworks").single { it.get("title")?.asString == "Decimals with a link" }
        // Comparing whole lists means an extra or missing link id fails the test as well as a
        // wrong one.
        assertEquals(listOf(link.id), posted.getAsJsonArray("web_link_ids").map { it.asLong })
    }
}
