package com.priritec.workset.ui.fragments.viewModels

import android.AppEnvironment
import android.net.Uri
import app.allevik.WorksetSubmissionAggregate
import androidx.annotation.Keep
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import app.quiz.submissions.QuizSubmissionQuestionAggregate
import app.quiz.submissions.QuizSubmissionQuestionSource
import app.repository3.AssignmentAggregate
import app.repository3.AssignmentRepository
import app.repository3.AttachmentRepository2
import app.repository3.BadgesRepository
import app.repository3.BookstoreContentIdsRepository
import app.repository3.BookstoreContentsRepository
import app.repository3.HomeworkTrayLoader
import app.repository3.RepositoryResult
import app.repository3.SubmissionAggregate
import app.repository3.SubmissionRepository
import app.repository3.SubmissionVersionRepository
import app.repository3.ToDoItemRepository
import com.priritec.workset.ui.fragments.contracts.WorksetDetailsFragmentContract
import com.priritec.workset.ui.fragments.models.data.QuizItem
import com.priritec.workset.ui.fragments.models.data.WorksetReceiverItem
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import uk.co.pelrevan.android.db.entities.Attachment
import uk.co.pelrevan.android.db.entities.ToDoItem
import uk.co.pelrevan.android.db.entities.WebLink
import uk.co.pelrevan.android.ui.fragments.viewModels.BaseFragmentViewModel
import uk.co.pelrevan.android.ui.fragments.viewModels.UserRequestData
import uk.co.pelrevan.android.ui.viewModels.SingleLiveEvent

/**
 * View model of a task's details as a student (or a parent) sees them: the opened to-do item of
 * the data access id and, as the screen asks for them, its submission with its events, its
 * attachments, bookstore contents, homework trays and quiz questions, each loaded through its
 * repository; a file picked for the submission is added as a local version.
 */
@Keep
class DefaultWorksetDetailsFragmentViewModel(app: AppEnvironment) :
    BaseFragmentViewModel(app), WorksetDetailsFragmentContract.ViewModel {

    override var dataAccessId: Long = 0

    private var assignmentsRepository: AssignmentRepository? = null
    private var attachmentsRepository: AttachmentRepository2? = null
    private var badgesRepository: BadgesRepository? = null
    private var bookstoreBooksRepository: BookstoreContentsRepository? = null
    private var bookstoreContentsRepository: BookstoreContentIdsRepository? = null
    private var homeworkTraysRepository: HomeworkTrayLoader? = null
    private var submissionsRepository: SubmissionRepository? = null
    private var submissionVersionsRepository: SubmissionVersionRepository? = null
    private var todosRepository: ToDoItemRepository? = null
    private var quizSubmissionQuestionSource: QuizSubmissionQuestionSource? = null

    /**
     * The latest load of one kind: a retry replaces the load before it, so an older answer never
     * overwrites a newer one.
     */
    private class Latest : MediatorLiveData<Any?>() {
        private var source: LiveData<*>? = null

        fun load(next: LiveData<*>) {
            source?.let { removeSource(it) }
            source = next
            addSource(next) { value = it }
        }
    }

    /**
     * Loads through the repository for the signed-in user; with nobody signed in the load is an
     * error result of the identifier and the repository is not asked.
     */
    private fun Latest.request(identifier: String, fetch: (UserRequestData) -> LiveData<*>) {
        val data = getUserRequestData()
        load(if (data != null) fetch(data) else MutableLiveData(RepositoryResult.error<Any?>(identifier, null)))
    }

    private val worksetItem = Latest()
    private val attachments = Latest()
    private val bookstoreContents = Latest()
    private val homeworkTrays = Latest()
    private val quiz = Latest()
    private val submission = Latest()
    private val addedSubmissionVersion = SingleLiveEvent()
    private val sentSubmissionVersion = Latest().also { latest ->
        latest.observeForever { addedSubmissionVersion.value = it }
    }
    /** The picked files whose local versions wait for their upload, by their uri. */
    private val uploadedFiles = HashMap<Uri, CompletableDeferred<Attachment>>()

    override fun setAssignmentsRepository(assignmentsRepository: AssignmentRepository) {
        this.assignmentsRepository = assignmentsRepository
    }

    override fun getAssignmentsRepository(): AssignmentRepository? = assignmentsRepository

    override fun setAttachmentsRepository(attachmentsRepository: AttachmentRepository2) {
        this.attachmentsRepository = attachmentsRepository
    }

    override fun getAttachmentsRepository(): AttachmentRepository2? = attachmentsRepository

    override fun setBadgesRepository(badgesRepository: BadgesRepository) {
        this.badgesRepository = badgesRepository
    }

    override fun getBadgesRepository(): BadgesRepository? = badgesRepository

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

    override fun setSubmissionsRepository(submissionsRepository: SubmissionRepository) {
        this.submissionsRepository = submissionsRepository
    }

    override fun getSubmissionsRepository(): SubmissionRepository? = submissionsRepository

    override fun setSubmissionVersionsRepository(submissionVersionsRepository: SubmissionVersionRepository) {
        this.submissionVersionsRepository = submissionVersionsRepository
    }

    override fun getSubmissionVersionsRepository(): SubmissionVersionRepository? = submissionVersionsRepository

    override fun setTodosRepository(todosRepository: ToDoItemRepository) {
        this.todosRepository = todosRepository
    }

    override fun getTodosRepository(): ToDoItemRepository? = todosRepository

    override fun setQuizSubmissionQuestionsRepository(quizSubmissionQuestionSource: QuizSubmissionQuestionSource) {
        this.quizSubmissionQuestionSource = quizSubmissionQuestionSource
    }

    override fun getQuizSubmissionQuestionsRepository(): QuizSubmissionQuestionSource? = quizSubmissionQuestionSource

    override fun getAttachments(): LiveData<*> = attachments

    override fun getBookstoreContents(): LiveData<*> = bookstoreContents

    override fun getHomeworkTrays(): LiveData<*> = homeworkTrays

    override fun getQuiz(): LiveData<*> = quiz

    override fun getSubmission(): LiveData<*> = submission

    override fun getWorksetItem(): LiveData<*> = worksetItem

    override fun getObservableAddSubmissionVersion(): SingleLiveEvent = addedSubmissionVersion

    override fun retryAttachments(assignmentType: String, attachmentIds: List<Long>, forceRefresh: Boolean) {
        val repository = attachmentsRepository ?: return
        attachments.request("attachments_repository_load") { data ->
            repository.saveGrades(data.dataAccessId, data.user, data.account, data.server, false, assignmentType, attachmentIds, forceRefresh)
        }
    }

    override fun retryQuiz(
        quizId: Long,
        attempt: Int,
        questionCount: Int,
        includeAnswers: Boolean,
        questionIds: List<Long>,
        forceRefresh: Boolean
    ) {
        val source = quizSubmissionQuestionSource ?: return
        quiz.request("quiz_submission_questions_repository_load") { data ->
            // The details read the quiz as a QuizItem: the task's id and whether every attempt is used.
            (source.loadQuizSubmissionQuestions(
                data, false, quizId, attempt, questionCount, includeAnswers, questionIds, 0, forceRefresh
            ) as Flow<RepositoryResult<*>>).map { result ->
                result.mapData { aggregate ->
                    (aggregate as QuizSubmissionQuestionAggregate?)?.let {
                        QuizItem().apply {
                            id = it.assignmentId
                            isFinishedAllAttempts = it.isFinishedAllAttempts
                        }
                    }
                }
            }.asLiveData()
        }
    }

    /**
     * The submission of the opened task with its events, stamped with the task's teacher, class
     * group and due date.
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
        submission.request("submissions_repository_load") { data ->
            repository.observeEvents(
                data.dataAccessId, data.user, data.account, data.server, false, teacherId, teacherName,
                assignmentId, classGroupName, dueOn, assignmentType, submissionId, forceRefresh
            ).map { result ->
                // in the form the presenter draws: the submission with its events
                (result as RepositoryResult<*>).mapData { aggregate ->
                    (aggregate as? SubmissionAggregate)?.let { WorksetSubmissionAggregate(it.submission, it.submissionEvents, emptyList<Any>()) }
                }
            }
        }
    }

    /**
     * The opened to-do item joined with its class task (of the given type and id), as the screen
     * shows it: the task gives what the to-do does not carry (its quiz's questions, attempts and
     * time limit, its submission, attachment, bookstore, tray and web link ids). A screen opened
     * by its class task (a link, a push, a notification row) has no to-do id of its own, the
     * task's id stands in both: the student's to-do is then the one her class task generated.
     */
    override fun retryWorksetItem(todoId: Long, assignmentId: Long, assignmentType: String, forceRefresh: Boolean) {
        val repository = todosRepository ?: return
        worksetItem.request("todo_repository_load") { data ->
            (if (todoId == assignmentId) {
                repository.observeToDoItemsByCourse(data.dataAccessId, data.user, data.account, data.server, false, data.dataAccessId, assignmentId, forceRefresh)
            } else {
                repository.observeToDoItems(data.dataAccessId, data.user, data.account, data.server, false, todoId, forceRefresh)
            } as LiveData<*>)
                .switchMap { result ->
                    val item = ((result as RepositoryResult<*>).data as? ToDoItem)?.let { WorksetReceiverItem().apply { this.todoId = it.id; consume(it) } }
                    val tasks = assignmentsRepository
                    if (result.status != RepositoryResult.Status.SUCCESS || item == null || tasks == null) {
                        MutableLiveData(result.mapData { item })
                    } else {
                        (tasks.observeAssignmentList(data.dataAccessId, data.user, data.account, data.server, false, assignmentType, assignmentId, forceRefresh) as LiveData<*>)
                            .map { task -> (task as RepositoryResult<*>).mapData { aggregate -> item.apply { join(aggregate as AssignmentAggregate?) } } }
                    }
                }
        }
    }

    private fun WorksetReceiverItem.join(aggregate: AssignmentAggregate?) {
        val task = aggregate?.assignment ?: return
        classYear = task.classYear ?: ""
        duration = task.duration
        durationUnits = task.durationUnits
        isAllDataLoaded = task.isAllDataLoaded
        isFinishedAllAttempts = task.finishedAllAttempts
        issuedAt = task.issuedAt
        markingSchemeName = task.markingSchemeName ?: ""
        questionsTimeLimit = task.questionsTimeLimit
        maxAttempts = task.maxAttempts
        isRandomOrder = task.isRandomOrder
        attachmentIds = task.attachmentIds
        bookstoreContentIds = task.bookstoreContentIds
        questionIds = task.questionIds
        submissionIds = task.submissionIds
        trayIds = task.trayIds
        webLinkIds = task.webLinkIds
        webLinks = ArrayList(aggregate.webLinks.filterIsInstance<WebLink>())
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

    /**
     * Adds the picked file to the submission as a local version; the result is handed on once.
     * Once the file's row has uploaded it, the local version is sent with that file, and the
     * server's version takes its place.
     */
    override fun addLocalSubmissionVersion(submissionId: Long, assignmentId: Long, fileUri: Uri) {
        val repository = submissionVersionsRepository ?: return
        val uploaded = CompletableDeferred<Attachment>().also { uploadedFiles[fileUri] = it }
        viewModelScope.launch {
            val local = repository.uploadAttachment(dataAccessId, submissionId, fileUri)
            addedSubmissionVersion.value = local
            val version = local.data ?: return@launch
            val file = uploaded.await()
            version.setAttachmentIds(arrayListOf(file.id))
            version.content = file.filename
            sentSubmissionVersion.request("submission_versions_repository_create") { data ->
                repository.observeAttachments(data.dataAccessId, data.user, data.account, data.server, false, version)
            }
        }
    }

    override fun onSubmissionFileUploaded(fileUri: Uri, file: Attachment) {
        uploadedFiles.remove(fileUri)?.complete(file)
    }
}
