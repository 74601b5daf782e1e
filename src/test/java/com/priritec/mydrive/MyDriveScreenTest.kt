/*
 * Follows a document pick across two activities under Robolectric. DocumentAccessAction, run on
 * the main activity, starts the drive for a result, and the test builds the drive from that
 * intent. The test polls the drive's view tree until a text view names the expected file, taps it,
 * and reads the result the drive set. textViews collects every TextView under a view, depth first,
 * so the poll does not depend on how the drive lays out its rows.
 */
package com.priritec.mydrive

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.model2.DocumentAccessAction
import com.priritec.mydrive.ui.DefaultMyDriveActivity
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
import stubs.api.ApiServer
import uk.co.pelrevan.android.db.entities.DocumentFile
import uk.co.pelrevan.android.ui.DefaultMainActivity
import app.signIn

/**
 * The drive: the browse-documents action starts the drive on a folder; the drive fetches the
 * folder from the API stand-in (nothing is stored yet), lists its file, and a tap on the file hands
 * it back to the screen that opened the drive.
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class MyDriveScreenTest {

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

    private fun textViews(view: View, out: MutableList<TextView>) {
        if (view is TextView) out.add(view)
        if (view is ViewGroup) for (i in 0 until view.childCount) textViews(view.getChildAt(i), out)
    }

    @Test
    fun aFolderIsFetchedListedAndItsFileIsPicked() {
        signIn("amy.ward", "Stud3nt-Pass")
        val main = Robolectric.buildActivity(DefaultMainActivity::class.java).setup().get()

        DocumentAccessAction(21L, 1801L).performAction(main)
        // This returns the intent the action started together with the request code it used.
        val started = shadowOf(main).nextStartedActivityForResult
        assertEquals(2002, started.requestCode)
        val drive = Robolectric.buildActivity(DefaultMyDriveActivity::class.java, started.intent).setup().get()

        val shown = ArrayList<TextView>()
        // The folder is fetched off the main thread. The loop therefore idles the main looper,
        // sleeps, and collects the text views again, until the file's name appears or 20 seconds
        // of real time pass. On a timeout, first below throws NoSuchElementException.
        val deadline = System.currentTimeMillis() + 20_000
        while (shown.none { it.text.contains("Homework policy") } && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
            shown.clear()
            textViews(drive.window.decorView, shown)
        }
        val file = shown.first { it.text.contains("Homework policy") }
        file.performClick()

        assertTrue(drive.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(drive).resultCode)
        // The picked file comes back as a Parcelable extra keyed by its class name. 1802 is the id
        // of the listed file.
        val picked = shadowOf(drive).resultIntent.getParcelableExtra<DocumentFile>(DocumentFile::class.java.name)
        assertEquals(1802L, picked?.id)
    }
}
