package com.priritec.workset.ui.fragments.viewModels

import android.AppEnvironment
import androidx.annotation.Keep
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import app.repository3.RepositoryResult
import app.repository3.SubmissionCommentRepository
import app.repository3.UserRepositoryImpl
import com.priritec.workset.ui.fragments.contracts.InsightDetailsFragmentContract
import uk.co.pelrevan.android.db.entities.SubmissionEvent
import uk.co.pelrevan.android.ui.fragments.viewModels.BaseFragmentViewModel
import uk.co.pelrevan.android.ui.fragments.viewModels.UserRequestData
import uk.co.pelrevan.android.ui.viewModels.SingleLiveEvent

/**
 * View model of a task's insight: the students or parents the insight names, loaded by their ids
 * through the users repository; a comment written from the screen is sent through the submission
 * comments repository.
 */
@Keep
class InsightDetailsFragmentViewModel(app: AppEnvironment) :
    BaseFragmentViewModel(app), InsightDetailsFragmentContract.ViewModel {

    override var dataAccessId: Long = 0

    private var submissionCommentsRepository: SubmissionCommentRepository? = null
    private var usersRepository: UserRepositoryImpl? = null

    /**
     * The latest load of one kind: a retry replaces the load before it, so an older answer never
     * overwrites a newer one.
     */
    private class Latest : MediatorLiveData<RepositoryResult<*>>() {
        private var source: LiveData<*>? = null

        fun load(next: LiveData<*>) {
            source?.let { removeSource(it) }
            source = next
            addSource(next) { value = it as RepositoryResult<*>? }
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

    private val dataSet = Latest()
    private val addedComment = SingleLiveEvent()
    private val addedCommentSource = Latest().also { latest ->
        // The added comment is handed on once, as an event.
        latest.observeForever { addedComment.value = it }
    }

    override fun setSubmissionCommentsRepository(submissionCommentsRepository: SubmissionCommentRepository) {
        this.submissionCommentsRepository = submissionCommentsRepository
    }

    override fun getSubmissionCommentsRepository(): SubmissionCommentRepository? = submissionCommentsRepository

    override fun setUsersRepository(usersRepository: UserRepositoryImpl) {
        this.usersRepository = usersRepository
    }

    override fun getUsersRepository(): UserRepositoryImpl? = usersRepository

    override fun getDataSet(): LiveData<RepositoryResult<*>> = dataSet

    override fun getObservableAddComment(): SingleLiveEvent = addedComment

    /**
     * The users of the type whose ids the insight gives.
     */
    override fun retry(userType: String, userIds: List<Long>, forceRefresh: Boolean) {
        val repository = usersRepository ?: return
        dataSet.request("profiles_repository_load") { data ->
            repository.savePosts(data.dataAccessId, data.user, data.account, data.server, false, userType, userIds, forceRefresh)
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
        val comment = SubmissionEvent.createBlank().apply {
            this.submissionId = submissionId
            this.content = text
            this.userId = userId
            this.userName = userName
            this.assignmentId = assignmentId
            this.eventType = SubmissionEvent.FeedbackType.COMMENT.label
            this.createdAt = System.currentTimeMillis()
        }
        addedCommentSource.request("submission_comments_repository_create") { data ->
            repository.recordSubmission(data.dataAccessId, data.user, data.account, data.server, false, comment)
        }
    }
}
