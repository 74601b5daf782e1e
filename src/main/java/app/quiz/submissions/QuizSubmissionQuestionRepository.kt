/*
 * Builds flows that load and answer quiz submission questions for a user. Loading prefixes each
 * question id with the data access id and has QuizSubmissionQuestionsLoader fetch the list and
 * turn the response into Items. It then aggregates them inside a database transaction to pick the
 * next question and flags the assignment when none remains. Answering sends the answer, the time
 * and the limits through QuizSubmissionQuestionUpdater, which wraps the reply in a DetentionResult
 * and keeps the returned question. Both tasks report failures as error results carrying the server
 * message, or a generic one for the operation name.
 */
package app.quiz.submissions

import android.accounts.Account
import android.AppEnvironment
import app.homework.JsonParser
import errors.ErrorMapper
import kotlinx.coroutines.flow.Flow
import app.model.ApiResponse
import app.model.DetentionResult
import app.model.ErrorResponse
import app.model.ItemHolder
import app.model.Items
import app.model.ListResponseLogger
import app.model.ResponseLogger
import app.model.StateHolder
import app.quiz.QuizSubmissionQuestionRequest
import app.quiz.QuizSubmissionQuestionsRequest
import app.quiz.submission.QuizSubmissionQuestionParser
import app.quiz.submission.QuizSubmissionQuestionsParser
import app.repository3.BaseRepository
import app.repository3.CachedFetch
import app.repository3.RemoteFetchTask
import app.repository3.RepositoryResult
import app.web.request.RemoteSource
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.models.QuizSubmissionQuestion
import uk.co.pelrevan.android.ui.fragments.viewModels.UserRequestData

class QuizSubmissionQuestionRepository(app: AppEnvironment) : BaseRepository(app),
    QuizSubmissionQuestionSource {
    /**
     * Starts a loader over the given ids. forceFetch goes to the cached fetch base, and the
     * remaining values configure the request and the aggregation.
     */
    override fun loadQuizSubmissionQuestions(
        userRequestData: UserRequestData,
        allQuestions: Boolean,
        assignmentId: Long,
        timeLimit: Int,
        maxAttempts: Int,
        reverse: Boolean,
        questionIds: List<Long>,
        attempt: Int,
        forceFetch: Boolean
    ): Flow<RepositoryResult<Any?>> {
        // Taken once so every expiry check in this load uses the same instant.
        val now = System.currentTimeMillis()
        val dataAccessId = userRequestData.dataAccessId
        // Example: data access id 7 and question id 42 become "7-42".
        val rawIds = questionIds.map { "$dataAccessId-$it" }

        return QuizSubmissionQuestionsLoader(
            userRequestData,
            allQuestions,
            rawIds,
            forceFetch,
            this,
            dataAccessId,
            maxAttempts,
            timeLimit,
            now,
            assignmentId,
            attempt,
            reverse,
            app,
            userRequestData.user,
            userRequestData.account
        ).buildFlow()
    }

    override fun updateQuizSubmissionQuestion(
        userRequestData: UserRequestData,
        allQuestions: Boolean,
        quizSubmissionQuestion: QuizSubmissionQuestion,
        answer: String?,
        maxAttempts: Int,
        timeLimit: Int
    ): Flow<RepositoryResult<Any?>> {
        val now = System.currentTimeMillis()
        return QuizSubmissionQuestionUpdater(
            userRequestData,
            allQuestions,
            quizSubmissionQuestion,
            now,
            answer,
            maxAttempts,
            timeLimit,
            app,
            userRequestData.user,
            userRequestData.account
        ).asFlow()
    }

    /**
     * Keeps the aggregate in memory rather than in a table. loadFromDb returns whatever
     * convertResult last stored, so it yields null until a successful conversion in this instance.
     */
    class QuizSubmissionQuestionsLoader(
        userRequestData: UserRequestData,
        allQuestions: Boolean,
        rawIds: List<String>,
        forceFetch: Boolean,
        private val repository: QuizSubmissionQuestionRepository,
        private val dataAccessId: Long,
        private val maxAttempts: Int,
        private val timeLimit: Int,
        private val now: Long,
        private val assignmentId: Long,
        private val attempt: Int,
        private val reverse: Boolean,
        app: AppEnvironment,
        student: User,
        account: Account,
    ) : CachedFetch<QuizSubmissionQuestionAggregate?>(
        app,
        student,
        account,
        "",
        forceFetch
    ) {
        /**
         * Also keys the generic error and the success message produced below.
         */
        override val operationName = "quiz_submission_questions_repository_load_next"
        override val router: RemoteSource = QuizSubmissionQuestionsRequest(
            userRequestData.server,
            allQuestions,
            rawIds,
        )

        override val parser: JsonParser = QuizSubmissionQuestionsParser()

        private var currentAggregate: QuizSubmissionQuestionAggregate? = null

        override fun loadFromDb(): QuizSubmissionQuestionAggregate? {
            return currentAggregate
        }

        /**
         * Maps the reply to Items. A list response keeps only QuizSubmissionQuestion entries, an
         * error response carries its message, and any other type gets the generic error for
         * operationName.
         */
        override fun onResult(response: ApiResponse): Items<QuizSubmissionQuestion> {
            ListResponseLogger()
            return if (response is ItemHolder) {
                Items(response.items.filterIsInstance<QuizSubmissionQuestion>())
            } else if (response is ErrorResponse) {
                Items<QuizSubmissionQuestion>(emptyList()).apply {
                    setError(response.getErrorMessage())
                }
            } else {
                Items<QuizSubmissionQuestion>(emptyList()).apply {
                    setError(ErrorMapper.genericError(operationName))
                }
            }
        }

        /**
         * An error on the Items returns an error result straight away, before any database work or
         * aggregation.
         */
        override fun convertResult(result: Any?): RepositoryResult<QuizSubmissionQuestionAggregate?> {
            val item = result as Items<*>
            val error = item.getError()
            if (error != null) {
                return RepositoryResult.error(error, null)
            }
            val database = repository.app.getDatabaseFor(dataAccessId)
            // Runs the aggregation and any assignment update together in one database transaction.
            database.runInTransaction {
                val dao =
                    repository.app.getDatabase(dataAccessId).getSchoolDao()
                val aggregate = QuizSubmissionAggregator().aggregate(
                    item,
                    maxAttempts,
                    timeLimit,
                    now,
                    assignmentId,
                    attempt,
                    reverse
                )
                // No question could be picked, so the matching assignment, if found, is marked
                // finished and saved. A missing assignment is left alone.
                if (aggregate.isFinishedAllAttempts) {
                    dao.findAssignment(assignmentId)?.let {
                        it.apply {
                            finishedAllAttempts = true
                        }
                        dao.update(it)
                    }
                }
                currentAggregate = aggregate
                // The block's value is unused, and the aggregate leaves through currentAggregate
                // instead.
                null
            }
            // Success carries the aggregate just stored, so callers receive the same object that
            // loadFromDb will return.
            return RepositoryResult.success(
                ErrorMapper.successMessage(operationName),
                currentAggregate
            )
        }
    }

    /**
     * Sends one answer for a question and keeps the question from the reply. The request is built
     * from the question, the answer, the current time and the attempt limits.
     */
    class QuizSubmissionQuestionUpdater(
        userRequestData: UserRequestData,
        allQuestions: Boolean,
        question: QuizSubmissionQuestion,
        now: Long,
        answer: String?,
        maxAttempts: Int,
        timeLimit: Int,
        app: AppEnvironment,
        user: User,
        account: Account
    ) :
        RemoteFetchTask(
            app, user, account, null
        ) {

        /**
         * Names the update for the error and success messages below.
         */
        override val operationName: String = "quiz_submission_questions_repository_update"
        override val router: RemoteSource = QuizSubmissionQuestionRequest(
            userRequestData.server,
            allQuestions,
            question,
            now,
            answer,
            maxAttempts,
            timeLimit
        )
        override val parser: JsonParser = QuizSubmissionQuestionParser()

        private var currentQuestion: QuizSubmissionQuestion? = null

        /**
         * Returns the question kept by createUpdateResult, not the cast input.
         */
        override fun fetchRemote(input: Any?): QuizSubmissionQuestion? {
            return getUpdatedQuestion(input as QuizSubmissionQuestion?)
        }

        protected open fun getUpdatedQuestion(question: QuizSubmissionQuestion?): QuizSubmissionQuestion? {
            return this.currentQuestion
        }

        /**
         * Yields a success with null data through createSkipResult, regardless of the input.
         */
        override fun toResult(input: Any?): RepositoryResult<QuizSubmissionQuestion?> {
            return createSkipResult(input as QuizSubmissionQuestion?)
        }

        protected open fun createSkipResult(data: QuizSubmissionQuestion?): RepositoryResult<QuizSubmissionQuestion?> {
            return RepositoryResult.success(data = null)
        }

        /**
         * Wraps the reply in a DetentionResult. A state reply gives its item when that item is a
         * QuizSubmissionQuestion and null otherwise, an error reply gives its message, and
         * anything else gets the generic error.
         */
        override fun onResult(response: ApiResponse): DetentionResult {
            ResponseLogger()
            return if (response is StateHolder) {
                DetentionResult(response.item as? QuizSubmissionQuestion)
            } else if (response is ErrorResponse) {
                DetentionResult(null).apply {
                    setError(response.getErrorMessage())
                }
            } else {
                DetentionResult(null).apply {
                    setError(ErrorMapper.genericError(operationName))
                }
            }
        }

        override fun convertResult(result: Any?): RepositoryResult<QuizSubmissionQuestion?> {
            return createUpdateResult(result as DetentionResult)
        }

        /**
         * An error returns an error result and leaves currentQuestion unchanged. Otherwise the
         * returned question, which may be null, replaces it and becomes the success data.
         */
        protected open fun createUpdateResult(item: DetentionResult): RepositoryResult<QuizSubmissionQuestion?> {
            val error = item.getError()
            if (error != null) {
                return RepositoryResult.error(error, null)
            }
            val updatedQuestion = item.value as QuizSubmissionQuestion?
            currentQuestion = updatedQuestion
            return RepositoryResult.success(ErrorMapper.successMessage(operationName), updatedQuestion)
        }
    }
}
