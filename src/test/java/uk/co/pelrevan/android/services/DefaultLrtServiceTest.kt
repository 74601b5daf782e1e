package uk.co.pelrevan.android.services

import android.app.job.JobScheduler
import android.content.Context
import android.content.Intent
import android.content.pm.ProviderInfo
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import androidx.core.app.JobIntentService
import androidx.core.content.FileProvider
import androidx.test.core.app.ApplicationProvider
import app.download2.AttachmentPrefs
import app.download2.ContentSpec
import app.download2.RequestManager
import app.download2.UrlAttachmentTask
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * A download the app queues (RequestManager.enqueue) is scheduled for the download service; the
 * service runs it, the file lands in the app's content storage, and the listeners hear it ended
 * well with the file's content Uri. Queued again, it is answered from the stored result.
 */
@RunWith(RobolectricTestRunner::class)
class DefaultLrtServiceTest {

    private val context: Context get() = ApplicationProvider.getApplicationContext()

    private val ended = mutableListOf<Pair<String?, Boolean>>()
    private val listener = object : AttachmentPrefs.Listener {
        override fun onSpecUpdated(spec: ContentSpec, id: Int, error: Int, progress: Int) {}
        override fun onSpecChanged(spec: ContentSpec, downloadId: Int) {}
        override fun onSpecToggled(spec: ContentSpec, status: Boolean) {
            ended.add(spec.resultUrl to status)
        }
    }

    /** What JobIntentService hands the service for the queued work (the same extras the manager puts). */
    private fun runQueuedWork(task: ContentSpec) {
        val service = Robolectric.buildService(DefaultLrtService::class.java).create().get()
        val intent = Intent(context, DefaultLrtService::class.java)
            .putExtras(Bundle().apply { putParcelable(ContentSpec::class.java.name, task) })
        DefaultLrtService::class.java.getDeclaredMethod("onHandleWork", Intent::class.java)
            .apply { isAccessible = true }
            .invoke(service, intent)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun aQueuedDownloadIsSavedAndReportedWithItsContentUri() {
        val source = File(context.cacheDir, "homework-sheet.pdf").apply { writeText("Question 1: 7 x 8") }
        val manager = RequestManager.instance
        manager.addListener(listener)
        // JobIntentService keeps each service's enqueuer, with the scheduler of the app that first queued work to it,
        // in a static map: a download that an earlier test's app queued would send this one to that app's scheduler.
        (JobIntentService::class.java.getDeclaredField("sClassWorkEnqueuer").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        // the app's file provider, as the device starts it (FileProvider keeps its paths across tests)
        Robolectric.buildContentProvider(FileProvider::class.java)
            .create(ProviderInfo().apply { authority = context.packageName + ".fileprovider"; grantUriPermissions = true })

        val task = UrlAttachmentTask(7L, "attachment-41", source.toURI().toString())
        manager.enqueue(task, false)
        val jobs = context.getSystemService(JobScheduler::class.java).allPendingJobs
        assertEquals(listOf(10001), jobs.map { it.id })

        runQueuedWork(task)

        assertEquals(1, ended.size)
        val (resultUrl, succeeded) = ended[0]
        assertTrue(succeeded)
        assertTrue(resultUrl!!.startsWith("content://uk.co.pelrevan.android.fileprovider/"))
        // The provider's "files" root is the app's files directory; the download lies in its content folder.
        val saved = File(File(context.filesDir, "content"), Uri.parse(resultUrl).lastPathSegment!!)
        assertEquals("Question 1: 7 x 8", saved.readText())

        // The same download queued again is not run again: the listeners get the stored file.
        manager.enqueue(UrlAttachmentTask(7L, "attachment-41", source.toURI().toString()), false)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(resultUrl to true, resultUrl to true), ended)
    }
}
