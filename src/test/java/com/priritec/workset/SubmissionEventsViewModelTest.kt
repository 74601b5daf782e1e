package com.priritec.workset

import android.AppEnvironment
import androidx.lifecycle.LiveData
import app.repository3.RepositoryResult
import app.repository3.SubmissionRepository
import app.repository3.SubmissionVersionRepository
import app.allevik.WorksetSubmissionAggregate
import com.priritec.workset.ui.fragments.viewModels.DefaultSubmissionEventsFragmentViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.ConscryptMode
import uk.co.pelrevan.android.db.entities.SubmissionEvent
import uk.co.pelrevan.android.db.entities.User

/**
 * A submission's events, as the submission events screen loads them: the view model loads the
 * submission through the submission repository from the API stand-in, with the stand-in's comments
 * on it as its events, and a teacher's grade is sent to the stand-in, whose store then holds it;
 * a new version goes with the status it is marked with.
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class SubmissionEventsViewModelTest {

    private lateinit var standIn: SignedInStandIn

    @Before
    fun start() {
        standIn = SignedInStandIn("teacher@northfield.example", "Teach3r-Pass")
    }

    @After
    fun stop() {
        standIn.stop()
    }

    private fun environment(user: User?) = standIn.environment(user)

    private fun settled(live: LiveData<*>) = standIn.settled(live)

    @Test
    fun theSubmissionsCommentsAreItsEventsAndAGradeReachesTheServer() {
        val app = environment(User().apply { id = 11L; type = "employee" })
        val viewModel = DefaultSubmissionEventsFragmentViewModel(app)
        viewModel.setSubmissionsRepository(SubmissionRepository(app))
        viewModel.dataAccessId = 11L

        viewModel.retrySubmission(11L, "Ms C Hughes", 801L, "7W Maths", 0L, "homework", 902L, true)
        val loaded = settled(viewModel.getSubmission())

        assertEquals(RepositoryResult.Status.SUCCESS, loaded.status)
        val aggregate = loaded.data as WorksetSubmissionAggregate
        assertEquals("Ben Okafor", aggregate.submission.studentName)
        val events = aggregate.worksetSubmissionEventItems.map { (it as SubmissionEvent).content }
        assertTrue(events.toString(), "Good start: show your working for question 7." in events)

        // The teacher's grade, as the grade sheet's answer sends it: no status.
        viewModel.updateSubmission(11L, 11L, "Ms C Hughes", 801L, "7W Maths", 0L, "homework", 902L, "A", null)
        val updated = settled(viewModel.getObservableUpdateSubmission())

        assertEquals(RepositoryResult.Status.SUCCESS, updated.status)
        assertEquals("A", (updated.data as WorksetSubmissionAggregate).submission.grade)
        assertEquals("A", standIn.server.store().get("homework_submissions", 902L).get("grade").asString)
    }

    @Test
    fun aVersionNotMarkedSubmittedReachesTheServerAsNotSubmitted() {
        val app = environment(User().apply { id = 11L; type = "employee" })
        val viewModel = DefaultSubmissionEventsFragmentViewModel(app)
        viewModel.setSubmissionVersionsRepository(SubmissionVersionRepository(app))

        viewModel.addSubmissionVersion(11L, 902L, "draft.pdf", "student", 11L, "Ben Okafor", 801L, emptyList(), "homework", false, false, false)
        settled(viewModel.getObservableAddSubmissionVersion())

        assertEquals("not-submitted", standIn.server.store().all("submission_versions").single().get("status").asString)
    }
}
