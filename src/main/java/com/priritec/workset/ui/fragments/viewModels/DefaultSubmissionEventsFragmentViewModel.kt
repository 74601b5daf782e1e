/*
 * Backs the screen of one submission, where the assignment, its marking scheme and the submission
 * with its events each live in a Latest mediator that a retry points at a new repository load.
 * Grade and status updates use the same pattern. Added comments and versions pass through Latest
 * mediators that are observed forever into single-shot events. Every call returns without effect
 * if its repository is unset. With nobody signed in, a load becomes an error result carrying its
 * identifier instead of a repository call.
 */
package com.priritec.workset.ui.fragments.viewModels

import android.AppEnvironment
import androidx.annotation.Keep
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import app.allevik.WorksetSubmissionAggregate
import app.repository3.AssignmentRepository
import app.repository3.BadgesRepository
import app.repository3.MarkingSchemeRepository
import app.repository3.RepositoryResult
import app.repository3.SubmissionAggregate
import app.repository3.SubmissionCommentRepository
import app.repository3.SubmissionRepository
import app.repository3.SubmissionVersionRepository
import com.priritec.workset.ui.fragments.contracts.SubmissionEventsFragmentContract
import uk.co.pelrevan.android.db.entities.SubmissionEvent
import uk.co.pelrevan.android.models.SubmissionType
import uk.co.pelrevan.android.ui.fragments.viewModels.BaseFragmentViewModel
import uk.co.pelrevan.android.ui.fragments.viewModels.UserRequestData
import uk.co.pelrevan.android.ui.viewModels.SingleLiveEvent

/**
 * View model of one submission's events: the assignment, its marking scheme and the submission
 * with its events, each loaded through its repository; a teacher's grade or status, a comment and
 * a student's new version are sent through the submission repositories.
 */
@Keep
class DefaultSubmissionEventsFragmentViewModel(app: AppEnvironment) :
    BaseFragmentViewModel(app), SubmissionEventsFragmentContract.ViewModel {

    /**
     * Not read by the loads here; each repository call takes its data access id from the user
     * request data.
     */
    override var dataAccessId: Long = 0

    private var assignmentsRepository: AssignmentRepository? = null
    private var badgesRepository: BadgesRepository? = null
    private var markingSchemesRepository: MarkingSchemeRepository? = null
    private var submissionCommentsRepository: SubmissionCommentRepository? = null
    private var submissionsRepository: SubmissionRepository? = null
    private var submissionVersionsRepository: SubmissionVersionRepository? = null

    /**
     * The latest load of one kind: a retry replaces the load before it, so an older answer never
     * overwrites a newer one.
     */
    private class Latest : MediatorLiveData<RepositoryResult<*>>() {
        private var source: LiveData<*>? = null

        fun load(next: LiveData<*>) {
            source?.let { removeSource(it) }
            source = next
            // Each value is cast to RepositoryResult, so a source must emit those or null.
            addSource(next) { value = it as RepositoryResult<*>? }
        }
    }

    /**
     * Loads through the repository for the signed-in user; with nobody signed in the load is an
     * error result of the identifier and the repository is not asked.
     */
    private fun Latest.request(identifier: String, fetch: (UserRequestData) -> LiveData<*>) {
        val data = getUserRequestData()
        // The error source already holds its one value, so observers of this Latest see the error
        // at once instead of nothing.
        load(if (data != null) fetch(data) else MutableLiveData(RepositoryResult.error<Any?>(identifier, null)))
    }

    /**
     * The submission with its events, in the form the screen draws.
     */
    private fun LiveData<*>.asSubmissionEvents(): LiveData<*> = map { result ->
        (result as RepositoryResult<*>).mapData { aggregate ->
            (aggregate as? SubmissionAggregate)?.let { WorksetSubmissionAggregate(it.submission, it.submissionEvents, emptyList<Any>()) }
        }
    }

    /**
     * Each stays the same object for the screen, and retries only change what feeds it.
     */
    private val assignment = Latest()
    private val markingScheme = Latest()
    private val submission = Latest()
    /**
     * This is a plain LiveData, not a single-shot event: it keeps the last update result, which
     * LiveData hands again to each new observer.
     */
    private val updatedSubmission = Latest()
    private val addedComment = SingleLiveEvent()
    private val addedCommentSource = Latest().also { latest ->
        // The added comment is handed on once, as an event.
        latest.observeForever { addedComment.value = it }
    }
    private val addedSubmissionVersion = SingleLiveEvent()
    /**
     * As with comments, every value of the latest version upload goes to the event unfiltered, and
     * the forever observer keeps it flowing without a lifecycle owner.
     */
    private val addedSubmissionVersionSource = Latest().also { latest ->
        latest.observeForever { addedSubmissionVersion.value = it }
    }

    /**
     * The fragment sets each repository before retrying, and any call whose repository is still
     * null returns at once.
     */
    override fun setAssignmentsRepository(assignmentsRepository: AssignmentRepository) {
        this.assignmentsRepository = assignmentsRepository
    }

    override fun getAssignmentsRepository(): AssignmentRepository? = assignmentsRepository

    override fun setBadgesRepository(badgesRepository: BadgesRepository) {
        this.badgesRepository = badgesRepository
    }

    override fun getBadgesRepository(): BadgesRepository? = badgesRepository

    override fun setMarkingSchemesRepository(markingSchemesRepository: MarkingSchemeRepository) {
        this.markingSchemesRepository = markingSchemesRepository
    }

    override fun getMarkingSchemesRepository(): MarkingSchemeRepository? = markingSchemesRepository

    override fun setSubmissionCommentsRepository(submissionCommentsRepository: SubmissionCommentRepository) {
        this.submissionCommentsRepository = submissionCommentsRepository
    }

    override fun getSubmissionCommentsRepository(): SubmissionCommentRepository? = submissionCommentsRepository

    override fun setSubmissionsRepository(submissionsRepository: SubmissionRepository) {
        this.submissionsRepository = submissionsRepository
    }

    override fun getSubmissionsRepository(): SubmissionRepository? = submissionsRepository

    override fun setSubmissionVersionsRepository(submissionVersionsRepository: SubmissionVersionRepository) {
        this.submissionVersionsRepository = submissionVersionsRepository
    }

    override fun getSubmissionVersionsRepository(): SubmissionVersionRepository? = submissionVersionsRepository

    override fun getAssignment(): LiveData<RepositoryResult<*>> = assignment

    override fun getMarkingScheme(): LiveData<RepositoryResult<*>> = markingScheme

    override fun getSubmission(): LiveData<RepositoryResult<*>> = submission

    override fun getObservableUpdateSubmission(): LiveData<RepositoryResult<*>> = updatedSubmission

    override fun getObservableAddComment(): SingleLiveEvent = addedComment

    override fun getObservableAddSubmissionVersion(): SingleLiveEvent = addedSubmissionVersion

    override fun retryAssignment(assignmentType: String, assignmentId: Long, forceRefresh: Boolean) {
        val repository = assignmentsRepository ?: return
        assignment.request("assignments_repository_load") { data ->
            repository.observeAssignmentList(data.dataAccessId, data.user, data.account, data.server, false, assignmentType, assignmentId, forceRefresh)
        }
    }

    /**
     * The marking scheme is loaded by its own id, separately from the assignment, through
     * observeProfile.
     */
    override fun retryMarkingScheme(markingSchemeId: Long, forceRefresh: Boolean) {
        val repository = markingSchemesRepository ?: return
        markingScheme.request("marking_schemes_repository_load") { data ->
            repository.observeProfile(data.dataAccessId, data.user, data.account, data.server, false, markingSchemeId, forceRefresh)
        }
    }

    /**
     * The submission with its events, stamped with the assignment's teacher, class group and due
     * date.
     */
    override fun retrySubmission(
        teacherId: Long,
        teacherName: String,
        assignmentId: Long,
        classGroupName: String,
        dueOn: Long,
        assignmentType: String,
        submissionId: Long,
        forceRefresh: Boolean
    ) {
        val repository = submissionsRepository ?: return
        // The repository's aggregate is rewrapped by asSubmissionEvents into a
        // WorksetSubmissionAggregate of the submission, its events and an empty list; data of any
        // other type becomes null.
        submission.request("submissions_repository_load") { data ->
            repository.observeEvents(
                data.dataAccessId, data.user, data.account, data.server, false, teacherId, teacherName,
                assignmentId, classGroupName, dueOn, assignmentType, submissionId, forceRefresh
            ).asSubmissionEvents()
        }
    }

    /**
     * Sends a grade or a status for the submission; the answer is the updated submission with its
     * events.
     */
    override fun updateSubmission(
        dataAccessId: Long,
        teacherId: Long,
        teacherName: String,
        assignmentId: Long,
        classGroupName: String,
        dueOn: Long,
        assignmentType: String,
        submissionId: Long,
        grade: String?,
        status: String?
    ) {
        val repository = submissionsRepository ?: return
        // Grade and status are sent together, and either may be null as passed; the answer gets
        // the same rewrapping as in retrySubmission.
        updatedSubmission.request("submissions_repository_update") { data ->
            repository.updateEvent(
                data.dataAccessId, data.user, data.account, data.server, false, teacherId, teacherName,
                assignmentId, classGroupName, dueOn, assignmentType, submissionId, grade, status
            ).asSubmissionEvents()
        }
    }

    override fun addComment(
        schoolId: Long,
        submissionId: Long,
        text: String,
        userType: String,
        userId: Long,
        userName: String,
        assignmentId: Long,
        assignmentType: String,
        studentId: Long,
        studentName: String
    ) {
        val repository = submissionCommentsRepository ?: return
        // The comment is a blank submission event filled in as a COMMENT and stamped with the
        // current time in millis.
        val comment = SubmissionEvent.createBlank().apply {
            this.submissionId = submissionId
            this.content = text
            this.userId = userId
            this.userName = userName
            this.assignmentId = assignmentId
            this.eventType = SubmissionEvent.FeedbackType.COMMENT.label
            this.createdAt = System.currentTimeMillis()
        }
        // A second comment detaches the first one's load, so only the newest send's results reach
        // the event.
        addedCommentSource.request("submission_comments_repository_create") { data ->
            repository.recordSubmission(data.dataAccessId, data.user, data.account, data.server, false, comment)
        }
    }

    override fun addSubmissionVersion(
        schoolId: Long,
        submissionId: Long,
        text: String,
        userType: String,
        userId: Long,
        userName: String,
        assignmentId: Long,
        attachmentIds: List<Long>,
        assignmentType: String,
        isSubmitted: Boolean,
        isLate: Boolean,
        notifyTeacher: Boolean
    ) {
        val repository = submissionVersionsRepository ?: return
        // Built like a comment but typed VERSION, with a submitted or not-submitted status code
        // chosen by isSubmitted.
        val version = SubmissionEvent.createBlank().apply {
            this.submissionId = submissionId
            this.content = text
            this.userId = userId
            this.userName = userName
            this.assignmentId = assignmentId
            this.eventType = SubmissionEvent.FeedbackType.VERSION.label
            this.createdAt = System.currentTimeMillis()
            this.submissionStatus = (if (isSubmitted) SubmissionType.submitted() else SubmissionType.notSubmitted()).code
            // The ids are copied into a new ArrayList, so later changes to the caller's list do
            // not reach this event.
            setAttachmentIds(ArrayList(attachmentIds))
        }
        // Sent through observeAttachments, with its results forwarded to addedSubmissionVersion by
        // the forever observer above.
        addedSubmissionVersionSource.request("submission_versions_repository_create") { data ->
            repository.observeAttachments(data.dataAccessId, data.user, data.account, data.server, false, version)
        }
    }
}
