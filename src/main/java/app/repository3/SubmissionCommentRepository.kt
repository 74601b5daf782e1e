/*
 * Sends a new comment on a submission to the server and keeps a local copy in homeworkDao.
 * recordSubmission starts SubmissionCommentCreateTask, a StoreBackedUpsertOperation whose hooks do
 * the work: loadFromDatabase stores the comment marked offline, processResponse completes and
 * stores the server's copy, saveToDatabase deletes an offline copy, and loadFromStore reads a
 * stored event back. When each hook runs and which event it receives are decided by
 * StoreBackedUpsertOperation.
 */
package app.repository3

import android.AppEnvironment
import android.accounts.Account
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.homework.SubmissionCommentParser
import app.logging.LoggerHolder
import app.model.ApiResponse
import app.model.ErrorResponse
import app.model.StateHolder
import app.model.SubmissionEventItem
import app.web.request.RemoteSource
import app.web.request.SubmissionCommentCreate
import uk.co.pelrevan.android.db.entities.SubmissionEvent
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.models.Server

class SubmissionCommentRepository(app: AppEnvironment) : BaseRepository(app), SubmissionRepository2 {

    override fun recordSubmission(userId: Long, user: User, account: Account, server: Server, forced: Boolean, submissionComment: SubmissionEvent): LiveData<RepositoryResult<SubmissionEvent>> {
        val fetchedAt = System.currentTimeMillis()
        // Returns the task's resultLiveData, where the bookstore repositories call asLiveData.
        return SubmissionCommentCreateTask(server, forced, submissionComment, user, account, this, userId, fetchedAt, app).resultLiveData
    }

    class SubmissionCommentCreateTask(
            server: Server,
            forced: Boolean,
            private val submissionEvent: SubmissionEvent,
            user: User,
            account: Account,
            private val repository: SubmissionCommentRepository,
            private val userId: Long,
            private val fetchedAt: Long,
            app: AppEnvironment) : StoreBackedUpsertOperation<SubmissionEvent, SubmissionEventItem>(app, user, account, submissionEvent) {

        /**
         * A null content is sent as an empty string.
         */
        private val remoteSource: RemoteSource = SubmissionCommentCreate(server, forced, submissionEvent.submissionId, submissionEvent.content ?: "")
        private val parser: SubmissionCommentParser = SubmissionCommentParser()
        private val key: String = "submission_comments_repository_create"

        override fun loadFromStore(data: SubmissionEvent?): LiveData<SubmissionEvent?> {
            return getCachedComment(data)
        }

        override fun getRouter(): RemoteSource {
            return remoteSource
        }

        override fun getApiService(): SubmissionCommentParser {
            return parser
        }

        override fun getCacheKey(): String {
            return key
        }

        override fun convertResponse(response: ApiResponse): SubmissionEventItem {
            when (response) {
                is StateHolder -> {
                    val data = response.data
                    // A StateHolder whose data is not a SubmissionEvent gives a null event with no
                    // error, which processResponse then reports as a success with no data.
                    return SubmissionEventItem(if (data is SubmissionEvent) data else null)
                }
                is ErrorResponse -> {
                    return SubmissionEventItem(null).also { it.error = response.error }
                }
                else -> {
                    return SubmissionEventItem(null).also { it.error = "ASYNC/${getCacheKey()}/invalidResponseJson" }
                }
            }
        }

        override fun loadFromDatabase(data: SubmissionEvent?): LiveData<RepositoryResult<SubmissionEvent>?> {
            return saveOfflineComment(data)
        }

        override fun saveToDatabase(data: SubmissionEvent?) {
            clearOfflineEvent(data)
        }

        override fun processResponse(data: SubmissionEventItem): RepositoryResult<SubmissionEvent> {
            return handleCreateResult(data)
        }

        override fun onBeforeStore() {}

        private fun getCachedComment(data: SubmissionEvent?): LiveData<SubmissionEvent?> {
            val result = MutableLiveData<SubmissionEvent?>()
            repository.app.getDatabaseFor(userId).homeworkDao.let {
                // Gives storeEvent's result for the passed event, or null when no event is passed.
                result.value = if (data != null) it.storeEvent(data) else null
            }
            return result
        }

        private fun saveOfflineComment(data: SubmissionEvent?): LiveData<RepositoryResult<SubmissionEvent>?> {
            val result = MutableLiveData<RepositoryResult<SubmissionEvent>?>()
            if (data != null) {
                repository.app.getDatabaseFor(userId).homeworkDao.let { database ->
                    data.isOffline = true
                    database.insert(data)
                    val cachedComment = database.storeEvent(data)
                    result.value = RepositoryResult.success(data = cachedComment)
                }
            } else {
                // A null comment still counts as success, with null data and nothing written.
                result.value = RepositoryResult.success(data = null)
            }
            return result
        }

        private fun clearOfflineEvent(event: SubmissionEvent?) {
            // The offline copy of a comment the server now keeps is cleared; others are left as they are.
            if (event != null && event.isOffline == true) {
                LoggerHolder.LoggerFactory.getLogger().log(SubmissionCommentCreateTask::class.java.simpleName, "Clearing offline comment")
                repository.app.getDatabaseFor(userId).homeworkDao.delete(event)
            }
        }

        private fun handleCreateResult(item: SubmissionEventItem): RepositoryResult<SubmissionEvent> {
            // An error from convertResponse returns at once, with nothing written.
            item.error?.let { errorMessage ->
                return RepositoryResult.error(errorMessage)
            }

            val comment = item.event
            val storedComment = repository.app.getDatabaseFor(userId).homeworkDao.let { database ->
                if (comment != null && comment.entityId != 0L) {
                    comment.cachedAt = fetchedAt
                    // Typed as a comment, then given the teacher and assignment fields of the
                    // event that was submitted.
                    comment.eventType = SubmissionEvent.FeedbackType.COMMENT.label

                    comment.teacherId = submissionEvent.teacherId
                    comment.teacherName = submissionEvent.teacherName
                    // Combines entityId and type label, so entityId 42 gives "42-" followed by the
                    // COMMENT label; eventType must be set first for this to hold.
                    comment.id = "${comment.entityId}-${comment.eventType}"
                    comment.isAllDataLoaded = true
                    comment.assignmentClassGroupName = submissionEvent.assignmentClassGroupName
                    comment.assignmentDueOn = submissionEvent.assignmentDueOn

                    database.insert(comment)

                    // The stored row is read back through storeEvent, and that value, not comment
                    // itself, becomes the result's data.
                    database.storeEvent(comment)
                } else null
            }
            return RepositoryResult.success("ASYNC/${getCacheKey()}/ok", storedComment)
        }
    }
}
