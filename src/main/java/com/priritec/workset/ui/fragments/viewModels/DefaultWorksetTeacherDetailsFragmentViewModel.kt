/*
 * Keeps one Latest mediator per kind of data the teacher's task screen observes; each retry method
 * asks its injected repository for a LiveData for the signed-in user and hands it to that
 * mediator, whose value is whatever the current source last emitted. The setters must run before
 * the retries, because a retry whose repository is still null returns without loading anything.
 * Submission updates attach one source per submission to a shared mediator so that every answer
 * reaches the screen. Comment creation goes through a mediator that is observed forever and
 * re-emits each result into a SingleLiveEvent.
 */
package com.priritec.workset.ui.fragments.viewModels

import android.AppEnvironment
import androidx.annotation.Keep
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import app.repository3.AssignmentRepository
import app.repository3.AttachmentRepository2
import app.repository3.BookstoreContentIdsRepository
import app.repository3.BookstoreContentsRepository
import app.repository3.HomeworkTrayLoader
import app.repository3.InsightLoader
import app.repository3.MarkingSchemeRepository
import app.repository3.RepositoryResult
import app.repository3.SubmissionAggregate
import app.repository3.SubmissionCommentRepository
import app.repository3.SubmissionRepository
import com.priritec.workset.ui.fragments.contracts.WorksetTeacherDetailsFragmentContract
import uk.co.pelrevan.android.db.entities.SubmissionEvent
import uk.co.pelrevan.android.ui.fragments.viewModels.BaseFragmentViewModel
import uk.co.pelrevan.android.ui.fragments.viewModels.UserRequestData
import uk.co.pelrevan.android.ui.viewModels.SingleLiveEvent

/**
 * View model of a teacher's task details: the assignment of the data access id's user and, as the
 * screen asks for them, its submissions, attachments, bookstore contents, homework trays, marking
 * scheme and insight, each loaded through its repository; grades, statuses and comments are sent
 * through the submission repositories.
 */
@Keep
class DefaultWorksetTeacherDetailsFragmentViewModel(app: AppEnvironment) :
    BaseFragmentViewModel(app), WorksetTeacherDetailsFragmentContract.ViewModel {

    override var dataAccessId: Long = 0

    /**
     * Each repository stays null until its setter runs; every retry and send method checks its own
     * repository and silently does nothing while it is unset, so observers keep their previous
     * value.
     */
    private var assignmentsRepository: AssignmentRepository? = null
    private var attachmentsRepository: AttachmentRepository2? = null
    private var bookstoreBooksRepository: BookstoreContentsRepository? = null
    private var bookstoreContentsRepository: BookstoreContentIdsRepository? = null
    private var homeworkTraysRepository: HomeworkTrayLoader? = null
    private var insightsRepository: InsightLoader? = null
    private var markingSchemesRepository: MarkingSchemeRepository? = null
    private var submissionCommentsRepository: SubmissionCommentRepository? = null
    private var submissionsRepository: SubmissionRepository? = null

    /**
     * The latest load of one kind: a retry replaces the load before it, so an older answer never
     * overwrites a newer one.
     */
    private class Latest : MediatorLiveData<Any?>() {
        /**
         * Every attached source is tracked, including the extra ones from add, so that load can
         * detach all of them and none keeps writing into this mediator.
         */
        private val sources = mutableListOf<LiveData<*>>()

        fun load(next: LiveData<*>) {
            // Sources are detached before the list is cleared, because once the list is cleared
            // the mediator could no longer reach them to remove them.
            sources.forEach { removeSource(it) }
            sources.clear()
            add(next)
        }

        /**
         * Adding does not detach the earlier sources, so the value is whichever attached source
         * emitted last, in any order.
         */
        fun add(next: LiveData<*>) {
            sources.add(next)
            // As with any MediatorLiveData, the sources are only observed while this mediator has
            // an active observer, so its values arrive once the screen (or an observeForever) is
            // watching.
            addSource(next) { value = it }
        }
    }

    /**
     * Loads through the repository for the signed-in user; with nobody signed in the load is an
     * error result of the identifier and the repository is not asked.
     */
    private fun Latest.request(identifier: String, keep: Boolean = false, fetch: (UserRequestData) -> LiveData<*>) {
        val data = getUserRequestData()
        val next = if (data != null) fetch(data) else MutableLiveData(RepositoryResult.error<Any?>(identifier, null))
        // With keep set, the error result or the fetched LiveData joins the sources already
        // attached. Without it, the new load replaces them.
        if (keep) add(next) else load(next)
    }

    private val assignment = Latest()
    private val attachments = Latest()
    private val bookstoreContents = Latest()
    private val homeworkTrays = Latest()
    private val insight = Latest()
    private val markingScheme = Latest()
    private val submissions = Latest()
    /**
     * Receives one source per submission of the latest updateSubmissions call; all of them stay
     * attached together.
     */
    private val updatedSubmissions = Latest()
    private val addedComment = SingleLiveEvent()
    /**
     * observeForever keeps this mediator active from construction, so a comment's request is
     * observed and its results forwarded even when no screen observes addedComment.
     */
    private val addedCommentSource = Latest().also { latest ->
        // The added comment is handed on once, as an event.
        latest.observeForever { addedComment.value = it }
    }

    override fun setAssignmentsRepository(assignmentsRepository: AssignmentRepository) {
        this.assignmentsRepository = assignmentsRepository
    }

    override fun getAssignmentsRepository(): AssignmentRepository? = assignmentsRepository

    override fun setAttachmentsRepository(attachmentsRepository: AttachmentRepository2) {
        this.attachmentsRepository = attachmentsRepository
    }

    override fun getAttachmentsRepository(): AttachmentRepository2? = attachmentsRepository

    override fun setBookstoreBooksRepository(bookstoreBooksRepository: BookstoreContentsRepository) {
        this.bookstoreBooksRepository = bookstoreBooksRepository
    }

    override fun getBookstoreBooksRepository(): BookstoreContentsRepository? = bookstoreBooksRepository

    override fun setBookstoreContentsRepository(bookstoreContentsRepository: BookstoreContentIdsRepository) {
        this.bookstoreContentsRepository = bookstoreContentsRepository
    }

    override fun getBookstoreContentsRepository(): BookstoreContentIdsRepository? = bookstoreContentsRepository

    override fun setHomeworkTraysRepository(homeworkTraysRepository: HomeworkTrayLoader) {
        this.homeworkTraysRepository = homeworkTraysRepository
    }

    override fun getHomeworkTraysRepository(): HomeworkTrayLoader? = homeworkTraysRepository

    override fun setInsightsRepository(insightsRepository: InsightLoader) {
        this.insightsRepository = insightsRepository
    }

    override fun getInsightsRepository(): InsightLoader? = insightsRepository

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

    override fun getInsight(): LiveData<*> = insight

    override fun getAttachments(): LiveData<*> = attachments

    override fun getBookstoreContents(): LiveData<*> = bookstoreContents

    override fun getHomeworkTrays(): LiveData<*> = homeworkTrays

    override fun getAssignment(): LiveData<*> = assignment

    override fun getSubmissions(): LiveData<*> = submissions

    override fun getMarkingScheme(): LiveData<*> = markingScheme

    override fun getObservableAddComment(): SingleLiveEvent = addedComment

    override fun getObservableUpdateSubmissions(): LiveData<*> = updatedSubmissions

    override fun retryAssignment(assignmentType: String, assignmentId: Long, forceRefresh: Boolean) {
        val repository = assignmentsRepository ?: return
        // The assignment is loaded by both its type and its id through observeAssignmentList; a
        // second call replaces the first load's source.
        assignment.request("assignments_repository_load") { data ->
            repository.observeAssignmentList(data.dataAccessId, data.user, data.account, data.server, false, assignmentType, assignmentId, forceRefresh)
        }
    }

    /**
     * The submissions of the assignment, stamped with its teacher, class group and due date.
     */
    override fun retrySubmissions(
        teacherId: Long,
        teacherName: String,
        assignmentId: Long,
        classGroupName: String,
        dueOn: Long,
        assignmentType: String,
        submissionIds: List<Long>,
        forceRefresh: Boolean
    ) {
        val repository = submissionsRepository ?: return
        // The submissions are requested by their ids together with the teacher id and name, the
        // class group name and the due date passed in.
        submissions.request("submissions_repository_load") { data ->
            repository.saveEvents(
                data.dataAccessId, data.user, data.account, data.server, false, teacherId, teacherName,
                assignmentId, classGroupName, dueOn, assignmentType, submissionIds, forceRefresh
            )
        }
    }

    override fun retryAttachments(assignmentType: String, attachmentIds: List<Long>, forceRefresh: Boolean) {
        val repository = attachmentsRepository ?: return
        attachments.request("attachments_repository_load") { data ->
            repository.saveGrades(data.dataAccessId, data.user, data.account, data.server, false, assignmentType, attachmentIds, forceRefresh)
        }
    }

    override fun retryInsight(insightId: Long, forceRefresh: Boolean) {
        val repository = insightsRepository ?: return
        // The insight is loaded by its id through observeTopics.
        insight.request("insights_repository_load") { data ->
            repository.observeTopics(data.dataAccessId, data.user, data.account, data.server, false, insightId, forceRefresh)
        }
    }

    override fun retryBookstoreContents(contentIds: List<Long>, forceRefresh: Boolean) {
        val repository = bookstoreContentsRepository ?: return
        bookstoreContents.request("bookstore_contents_repository_load") { data ->
            repository.observeTodos(data.dataAccessId, data.user, data.account, data.server, false, contentIds, forceRefresh)
        }
    }

    override fun retryHomeworkTrays(assignmentType: String, assignmentId: Long, trayIds: List<Long>, forceRefresh: Boolean) {
        val repository = homeworkTraysRepository ?: return
        homeworkTrays.request("homework_trays_repository_load") { data ->
            repository.saveReplies(data.dataAccessId, data.user, data.account, data.server, false, assignmentType, assignmentId, trayIds, forceRefresh)
        }
    }

    override fun retryMarkingScheme(markingSchemeId: Long, forceRefresh: Boolean) {
        val repository = markingSchemesRepository ?: return
        // The marking scheme is loaded by its id through observeProfile.
        markingScheme.request("marking_schemes_repository_load") { data ->
            repository.observeProfile(data.dataAccessId, data.user, data.account, data.server, false, markingSchemeId, forceRefresh)
        }
    }

    /**
     * Sends the status and grade to each of the submissions; each answer is merged into the shown
     * list as it comes.
     */
    override fun updateSubmissions(
        schoolId: Long,
        markingSchemeId: Long,
        assignmentType: String,
        assignmentId: Long,
        userType: String,
        userId: Long,
        status: String?,
        submissionIds: List<Long>,
        grade: String?,
        comment: String?
    ) {
        val repository = submissionsRepository ?: return
        // Example: ids [7, 9, 12]. Index 0 calls load, which drops the sources of any earlier
        // update call and attaches 7. Indexes 1 and 2 pass keep, so 9 and 12 are attached beside
        // it and all three answers reach updatedSubmissions in the order they arrive. An empty
        // list sends nothing and leaves the previous call's sources attached.
        for ((index, submissionId) in submissionIds.withIndex()) {
            // Each request sends only the user id, assignment id and type, submission id, grade
            // and status, with empty teacher name and class group and a zero due date. Its result
            // is mapped to the bare submission of the returned SubmissionAggregate, or null when
            // the data is not one.
            updatedSubmissions.request("submissions_repository_update", keep = index > 0) { data ->
                // The screen merges the submission itself into its list.
                repository.updateEvent(
                    data.dataAccessId, data.user, data.account, data.server, false, userId, "",
                    assignmentId, "", 0L, assignmentType, submissionId, grade, status
                ).map { result -> (result as RepositoryResult<*>).mapData { (it as? SubmissionAggregate)?.submission } }
            }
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
        // The comment is built on the device as a blank event of the comment feedback type,
        // carrying the text, author, submission and assignment ids. Its creation time is the
        // device clock in milliseconds at the moment of the call.
        val comment = SubmissionEvent.createBlank().apply {
            this.submissionId = submissionId
            this.content = text
            this.userId = userId
            this.userName = userName
            this.assignmentId = assignmentId
            this.eventType = SubmissionEvent.FeedbackType.COMMENT.label
            this.createdAt = System.currentTimeMillis()
        }
        // Each new comment replaces the previous comment's source, so only the latest request's
        // results reach addedComment. With nobody signed in, the event carries the error result of
        // this identifier instead.
        addedCommentSource.request("submission_comments_repository_create") { data ->
            repository.recordSubmission(data.dataAccessId, data.user, data.account, data.server, false, comment)
        }
    }
}
