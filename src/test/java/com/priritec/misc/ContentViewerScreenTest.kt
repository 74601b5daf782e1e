/*
 * Drives the content viewer end to end under Robolectric against a local ApiServer. Setup moves
 * notice 2401 to today and attaches record 2402 to it. The first test walks from home through the
 * notices tab and the notice details to the attachment. It checks that the tap starts
 * DefaultViewContentActivity and builds that activity from the started intent. Download
 * completions are then fed to RequestManager by hand, so no real download runs. The other tests
 * build the viewer directly from an intent with the same extras.
 */
package com.priritec.misc

import app.signIn
import android.AppEnvironment
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.download2.RequestManager
import app.download2.UrlAttachmentTask
import app.find
import app.navigation4.StringIds
import app.navigation6.NavigationFeatures
import app.repository3.RepositoryResult
import app.waitFor
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.priritec.home.ui.fragments.DefaultHomeFragment
import com.priritec.misc.ui.DefaultViewContentActivity
import com.priritec.misc.ui.fragments.DefaultViewContentFragment
import com.priritec.noticeboard.ui.fragments.DefaultNoticeBoardDetailsFragment
import com.priritec.noticeboard.ui.fragments.DefaultNoticeBoardFragment
import org.junit.After
import org.junit.Assert.assertEquals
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
import uk.co.pelrevan.android.async.LoginRequest
import uk.co.pelrevan.android.db.entities.Attachment
import uk.co.pelrevan.android.models.Content
import uk.co.pelrevan.android.models.School
import uk.co.pelrevan.android.models.SimpleAuth
import uk.co.pelrevan.android.models.UserType
import uk.co.pelrevan.android.ui.DefaultMainActivity
import uk.co.pelrevan.android.ui.navigation.appFeatures.bottom.BottomFeature
import java.time.LocalDate

/**
 * The content viewer: a signed-in teacher opens this week's notice, whose consent form is attached,
 * and taps the attachment; the content viewer opens with it, queues its file's download and, once
 * the download service reports the file saved, shows it; a download that fails shows the failure.
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class ContentViewerScreenTest {

    private lateinit var server: ApiServer

    @Before
    fun startServer() {
        server = ApiServer.start()
        // Today's date puts the notice in the week the board lists first. attachment_ids links it
        // to 2402, the id the viewer is later expected to show.
        server.store().update("announcement_events", 2401L, JsonObject().apply {
            addProperty("event_on", LocalDate.now().toString())
            add("attachment_ids", JsonArray().apply { add(2402) })
        })
    }

    @After
    fun stopServer() {
        app.settle()
        server.stop()
    }

    @Test
    fun tappingANoticesAttachmentShowsItInTheViewer() {
        val background = signIn("teacher@northfield.example", "Teach3r-Pass")
        val main = Robolectric.buildActivity(DefaultMainActivity::class.java).setup().get()

        val home = find(main.supportFragmentManager, DefaultHomeFragment::class.java)!!
        // The profile loads after setup, so the test waits for it before building the home
        // features from it.
        waitFor { main.profile != null }
        val profile = main.profile!!
        val notices = NavigationFeatures.INSTANCE.getHomeFeatures(profile.id, UserType.EMPLOYEE, profile)
            .first { it.id == BottomFeature.BottomTab.NOTICES.id() }
        home.navigationController!!.navigateTo(notices.destination, null)
        // Idling runs the posted fragment transaction, so the board fragment can be found on the
        // next line.
        shadowOf(Looper.getMainLooper()).idle()
        val board = find(main.supportFragmentManager, DefaultNoticeBoardFragment::class.java)!!
        waitFor { board.getDiscussionViewModel().announcementEvents.value?.status == RepositoryResult.Status.SUCCESS }
        val list = board.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // A RecyclerView lays out no rows until it is measured and laid out, and
        // findViewHolderForAdapterPosition returns null for a row that is not laid out.
        list.measure(0, 0)
        list.layout(0, 0, 1000, 1000)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // the notice's attachment tile, tapped
        val details = find(main.supportFragmentManager, DefaultNoticeBoardDetailsFragment::class.java)!!
        val attachments = details.requireView().findViewById<RecyclerView>(R.id.recycler)
        waitFor { (attachments.adapter?.itemCount ?: 0) > 0 }
        attachments.measure(0, 0)
        attachments.layout(0, 0, 1000, 1000)
        attachments.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // Robolectric records the started activity without launching it, so the test builds the
        // viewer itself from the same intent.
        val started = shadowOf(main).nextStartedActivity
        assertEquals(DefaultViewContentActivity::class.java.name, started.component!!.className)

        val viewer = Robolectric.buildActivity(DefaultViewContentActivity::class.java, started).setup().get()
        val fragment = find(viewer.supportFragmentManager, DefaultViewContentFragment::class.java)!!
        // getContent returns what the viewer was opened with. An id of 2402 shows the intent
        // carried the notice's attachment.
        val shown = fragment.getEventsRepository().getContent() as Attachment
        assertEquals(2402L, shown.id)
        val progress = fragment.requireView().findViewById<View>(R.id.content_progress)
        // The progress view stays visible while the download has not completed.
        assertEquals(View.VISIBLE, progress.visibility)

        // the download service saves the file and reports it done
        val saved = UrlAttachmentTask(profile.id, "2402", shown.fileUrl).apply { resultUrl = "content://uk.co.pelrevan.android.fileprovider/attachments/consent.pdf" }
        // true reports success. The viewer should then hide its progress and load the task's
        // resultUrl, which lastLoadedUrl reads back below.
        RequestManager.instance.onComplete(saved, true)
        // Idling delivers any main-thread posts made by the completion before the views are
        // checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.GONE, progress.visibility)
        assertEquals("content://uk.co.pelrevan.android.fileprovider/attachments/consent.pdf",
            shadowOf(fragment.requireView().findViewById<WebView>(R.id.content_web)).lastLoadedUrl)
    }

    @Test
    fun aFailedDownloadShowsTheFailure() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        // Signs in directly through LoginRequest, using the application's background context,
        // instead of the signIn helper.
        val background = (context as AppEnvironment).background
        LoginRequest(SimpleAuth("teacher@northfield.example", "Teach3r-Pass", school = School().apply { id = 1L }),
            background.server).process(background)
        val attachment = Attachment().apply { id = 2402L; filename = "Trip consent form.pdf"; fileUrl = "https://files.northfield.example/2402/consent.pdf" }
        // the extras an attachment row starts the viewer with
        val opened = Intent(context, DefaultViewContentActivity::class.java)
            .putExtra("dataAccessId", 11L).putExtra(Content::class.java.name, attachment)
        val viewer = Robolectric.buildActivity(DefaultViewContentActivity::class.java, opened).setup().get()
        val fragment = find(viewer.supportFragmentManager, DefaultViewContentFragment::class.java)!!

        // This task has no resultUrl and is reported with false. Its ids 11 and "2402" match the
        // extras the viewer was opened with.
        RequestManager.instance.onComplete(UrlAttachmentTask(11L, "2402", attachment.fileUrl), false)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(context.getString(StringIds.downloadFailed), fragment.getEventsRepository().getDownloadError())
        assertEquals(View.GONE, fragment.requireView().findViewById<View>(R.id.content_progress).visibility)
        // After the failure nothing has been loaded into the WebView, so lastLoadedUrl stays null.
        assertEquals(null, shadowOf(fragment.requireView().findViewById<WebView>(R.id.content_web)).lastLoadedUrl)
    }

    @Test
    fun theToolbarsUpLeavesTheViewer() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val attachment = Attachment().apply { id = 2402L; filename = "Trip consent form.pdf"; fileUrl = "https://files.northfield.example/2402/consent.pdf" }
        val opened = Intent(context, DefaultViewContentActivity::class.java)
            .putExtra("dataAccessId", 11L).putExtra(Content::class.java.name, attachment)
        val viewer = Robolectric.buildActivity(DefaultViewContentActivity::class.java, opened).setup().get()

        // android.R.id.home is the item id sent by the toolbar's up button.
        viewer.onOptionsItemSelected(RoboMenuItem(android.R.id.home))
        assertTrue(viewer.isFinishing)
    }
}
