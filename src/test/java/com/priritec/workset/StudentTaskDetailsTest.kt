package com.priritec.workset

import android.AppEnvironment
import androidx.lifecycle.LiveData
import app.repository3.RepositoryResult
import app.repository3.SubmissionRepository
import com.priritec.workset.ui.fragments.models.data.WorksetReceiverItem
import com.priritec.workset.ui.fragments.viewModels.DefaultWorksetDetailsFragmentViewModel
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
 * A student opens a task's details from the to-do list: the item the list holds becomes the details
 * screen's item, and the details view model loads that task's submission with its events through
 * the submission repository from the API stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class StudentTaskDetailsTest {

    private lateinit var standIn: SignedInStandIn

    @Before
    fun start() {
        standIn = SignedInStandIn("amy.ward", "Stud3nt-Pass")
    }

    @After
    fun stop() {
        standIn.stop()
    }

    private fun environment(user: User?) = standIn.environment(user)

    private fun settled(live: LiveData<*>) = standIn.settled(live)

    @Test
    fun theOpenedTasksSubmissionLoads() {
        val app = environment(User().apply { id = 21L; type = "student" })
        val viewModel = DefaultWorksetDetailsFragmentViewModel(app)
        viewModel.setSubmissionsRepository(SubmissionRepository(app))
        viewModel.dataAccessId = 21L

        // The task as the to-do list holds it, opened into the details screen's item.
        val todo = uk.co.pelrevan.android.db.entities.ToDoItem(id = 1001L, title = "Fractions worksheet").apply {
            classTaskId = 801L; teacherId = 11L; teacherName = "Ms C Hughes"; classGroupName = "7W Maths"
        }
        val item = WorksetReceiverItem().apply { consume(todo) }

        viewModel.retrySubmission(item.teacherId, item.teacherName, 801L, item.classGroupName, item.dueOn, "homework", 901L, true)
        val submission = settled(viewModel.getSubmission())

        assertEquals(RepositoryResult.Status.SUCCESS, submission.status)
        val aggregate = submission.data as app.allevik.WorksetSubmissionAggregate
        assertEquals("not_submitted", aggregate.submission.status)
        assertEquals("Amy Ward", aggregate.submission.studentName)
    }
}
