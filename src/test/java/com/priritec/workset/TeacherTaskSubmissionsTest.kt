/*
 * Tests the teacher details view model and the submission repository together, with no screen. It
 * loads the submissions of assignment 801 for the ids asked, sends a grade, and reads the returned
 * submissions from the view model's LiveData. A submissions repository must be set on the view
 * model before anything is asked of it. Each test creates, and afterwards stops, the signed-in
 * helper whose environments are used here.
 */
package com.priritec.workset

import android.AppEnvironment
import androidx.lifecycle.LiveData
import app.repository3.RepositoryResult
import app.repository3.SubmissionRepository
import app.waitFor
import com.priritec.workset.ui.fragments.viewModels.DefaultWorksetTeacherDetailsFragmentViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.ConscryptMode
import uk.co.pelrevan.android.db.entities.Submission
import uk.co.pelrevan.android.db.entities.User

/**
 * A teacher opens a task's submissions: the task details view model loads the assignment's
 * submissions through the submission repository from the API stand-in, and a grade sent for one
 * of them comes back as the updated submission; with nobody signed in the load is an error and
 * nothing is asked.
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class TeacherTaskSubmissionsTest {

    /**
     * Built fresh per test, with the teacher's credentials.
     */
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
    fun theTasksSubmissionsLoadAndAGradeComesBackOnTheSubmission() {
        // User id 11 matches the data access id set on the view model and passed to the load.
        val app = environment(User().apply { id = 11L; type = "employee" })
        val viewModel = DefaultWorksetTeacherDetailsFragmentViewModel(app)
        // The repository is injected, not created by the view model, so this call has to come
        // before the load.
        viewModel.setSubmissionsRepository(SubmissionRepository(app))
        viewModel.dataAccessId = 11L

        // Asks for assignment 801 with only submission 901, so exactly one submission is expected
        // back.
        viewModel.retrySubmissions(11L, "Mr Teacher", 801L, "7W Maths", 0L, "homework", listOf(901L), true)
        val loaded = settled(viewModel.getSubmissions())

        assertEquals(RepositoryResult.Status.SUCCESS, loaded.status)
        // `single` fails if the load returns more or fewer than the one submission asked for.
        val submission = (loaded.data as Collection<*>).single() as Submission
        assertEquals("Amy Ward", submission.studentName)
        assertEquals(801L, submission.assignmentId)

        viewModel.updateSubmissions(1L, 0L, "homework", 801L, "employee", 11L, null, listOf(901L), "A", null)
        // The update result comes on its own LiveData, separate from the loaded list.
        val updated = settled(viewModel.getObservableUpdateSubmissions())

        assertEquals(RepositoryResult.Status.SUCCESS, updated.status)
        assertEquals("A", (updated.data as Submission).grade)
    }

    @Test
    fun aGradeSentToTwoSubmissionsComesBackOnBoth() {
        val env = environment(User().apply { id = 11L; type = "employee" })
        val viewModel = DefaultWorksetTeacherDetailsFragmentViewModel(env)
        viewModel.setSubmissionsRepository(SubmissionRepository(env))
        viewModel.dataAccessId = 11L
        viewModel.retrySubmissions(11L, "Mr Teacher", 801L, "7W Maths", 0L, "homework", listOf(901L, 902L), true)
        settled(viewModel.getSubmissions())
        val graded = mutableSetOf<Long>()
        // LiveData keeps only its latest value, so a settled read would see at most one of the two
        // results. An observer instead collects every emission whose submission is graded B.
        viewModel.getObservableUpdateSubmissions().observeForever { result ->
            ((result as RepositoryResult<*>?)?.data as? Submission)?.takeIf { it.grade == "B" }?.let { graded += it.id }
        }

        viewModel.updateSubmissions(1L, 0L, "homework", 801L, "employee", 11L, null, listOf(901L, 902L), "B", null)
        // The set ignores repeats, so the wait ends only once both ids have come back, each at
        // least once.
        waitFor { graded.size == 2 }

        assertEquals(setOf(901L, 902L), graded)
    }

    @Test
    fun withNobodySignedInTheSubmissionsAreAnError() {
        val viewModel = DefaultWorksetTeacherDetailsFragmentViewModel(environment(null))
        // Both the view model and its repository get an environment with no user.
        viewModel.setSubmissionsRepository(SubmissionRepository(environment(null)))

        viewModel.retrySubmissions(11L, "Mr Teacher", 801L, "7W Maths", 0L, "homework", listOf(901L), true)
        val result = settled(viewModel.getSubmissions())

        assertEquals(RepositoryResult.Status.ERROR, result.status)
        // The result code names the failed load.
        assertEquals("submissions_repository_load", result.resultCode)
    }
}
