/*
 * Runs the document details view model directly, with no screen, against a SignedInStandIn that is
 * signed in before each test and stopped after it. Each test builds the app environment for a
 * user, gives the view model its document and attachment repositories and sets dataAccessId. It
 * then calls retry and waits on the view model's LiveData through settled. The second test swaps
 * the student's sign-in for a parent's and follows the seen flag through the update event and a
 * second fetch.
 */
package com.priritec.documents

import app.documents2.DocumentRepositoryImpl
import app.documents5.DocumentConverter
import app.repository3.AttachmentRepository2
import app.repository3.RepositoryResult
import com.priritec.documents.ui.fragments.viewModels.DefaultDocumentDetailsFragmentViewModel
import com.priritec.workset.SignedInStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.ConscryptMode
import uk.co.pelrevan.android.db.entities.Document
import uk.co.pelrevan.android.db.entities.User

/**
 * A student opens a document of her list: the details view model loads that document with its
 * attachment from the API stand-in, and the details screen's converter gives its name, type and file.
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class DocumentDetailsViewModelTest {

    /**
     * A var so the parent test can stop the student's sign-in and put its own in its place.
     */
    private lateinit var standIn: SignedInStandIn

    @Before
    fun start() {
        standIn = SignedInStandIn("amy.ward", "Stud3nt-Pass")
    }

    @After
    fun stop() {
        standIn.stop()
    }

    @Test
    fun theOpenedDocumentLoadsWithItsAttachment() {
        val app = standIn.environment(User().apply { id = 21L; type = "student" })
        val viewModel = DefaultDocumentDetailsFragmentViewModel(app)
        viewModel.initializeRepositories(DocumentRepositoryImpl(app), AttachmentRepository2(app))
        // Stays 21, the student's id, even when the user is the parent with id 31, so both read
        // the same child's document.
        viewModel.dataAccessId = 21L

        viewModel.retry(2301L, true)
        val result = standIn.settled(viewModel.getDocument())

        assertEquals(RepositoryResult.Status.SUCCESS, result.status)
        val details = DocumentConverter().convert(result.data as Document)
        assertEquals("Autumn term report", details.name)
        assertEquals("Report", details.type)
        assertEquals("Autumn term report.pdf", details.attachment.filename)
        // The file URL is built from the running server's host and port, so it is compared against
        // the same value.
        assertEquals("https://${standIn.server.hostAndPort()}/files/2401/report.pdf", details.attachment.fileUrl)
    }

    @Test
    fun aParentOpeningTheDocumentMarksItSeen() {
        // The first sign-in is stopped before the parent's starts, and stop in the after-hook then
        // ends the parent's.
        standIn.stop()
        standIn = SignedInStandIn("parent@northfield.example", "Par3nt-Pass")
        val app = standIn.environment(User().apply { id = 31L; type = "parent" })
        val viewModel = DefaultDocumentDetailsFragmentViewModel(app)
        viewModel.initializeRepositories(DocumentRepositoryImpl(app), AttachmentRepository2(app))
        viewModel.dataAccessId = 21L
        viewModel.retry(2301L, true)
        val document = standIn.settled(viewModel.getDocument()).data as Document
        assertFalse(document.seenByParents)

        // The update event has no replay: it is watched before the attachment's open marks it.
        val updates = viewModel.getDocumentUpdateEvent()
        // The empty observer keeps the LiveData active, so the value set by
        // updateSeenStatusIfNeeded is delivered and settled can read it.
        updates.observeForever { }
        viewModel.updateSeenStatusIfNeeded(document)
        val updated = standIn.settled(updates)

        assertEquals(RepositoryResult.Status.SUCCESS, updated.status)
        assertTrue((updated.data as Document).seenByParents)
        // The stand-in keeps the flag: the document fetched again comes back seen.
        viewModel.retry(2301L, true)
        assertTrue((standIn.settled(viewModel.getDocument()).data as Document).seenByParents)
    }
}
