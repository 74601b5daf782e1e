/*
 * Turns three user actions (loading the next question, starting a question and answering one) into
 * quiz question items exposed as LiveData. Each public action method stores a request object in
 * its own MutableStateFlow. That flow skips nulls and runs the matching load function through
 * transformLatest, which calls the repository inside requestRepositoryFlow. The load function then
 * maps each RepositoryResult payload to a QuizQuestionItem. initializeRepositories must run before
 * any request is collected, because every load function reads the lateinit repository. Start and
 * answer results are also merged by id into two separate in-memory lists.
 */
package com.priritec.quiz.ui.fragments.viewModels

import androidx.annotation.Keep
import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import com.priritec.quiz.ui.fragments.contracts.QuizQuestionFragmentContract
import com.priritec.quiz.ui.fragments.models.data.QuizQuestionItem
import android.AppEnvironment
import app.holder.BooleanHolder
import app.holder.ValueHolder
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transformLatest
import app.repository3.RepositoryResult
import app.quiz.submissions.QuizSubmissionQuestionAggregate
import app.quiz.submissions.QuizSubmissionQuestionSource
import uk.co.pelrevan.android.models.QuizSubmissionQuestion
import uk.co.pelrevan.android.ui.fragments.viewModels.BaseFragmentViewModel

@Keep
class DefaultQuizQuestionFragmentViewModel(val app: AppEnvironment) :
    BaseFragmentViewModel(app), QuizQuestionFragmentContract.ViewModel {
    /**
     * Set only by initializeRepositories; a request collected before that call throws
     * UninitializedPropertyAccessException from inside the load function.
     */
    private lateinit var quizSubmissionQuestionsRepository: QuizSubmissionQuestionSource
    override var dataAccessId: Long = 0

    /**
     * Items from answer responses, at most one per id; kept apart from startQuizQuestionResults,
     * so the same question can sit in both lists.
     */
    private val answerQuizQuestionResults = arrayListOf<QuizQuestionItem>()
    private val startQuizQuestionResults = arrayListOf<QuizQuestionItem>()

    /**
     * The constructor's isRetry is not kept as a property; it goes to BooleanHolder and is read
     * back as flag when the repository call is built.
     */
    class RetryNextRequest(
        val submissionId: Long,
        val questionIndex: Int,
        val attempt: Int,
        val retry: Boolean,
        val questionIds: List<Long>,
        val order: Int,
        isRetry: Boolean
    ) : BooleanHolder(isRetry)

    /**
     * The question is also passed to ValueHolder; answer is null for start requests and the user's
     * text for answer requests.
     */
    class QuestionRequest(
        val quizSubmissionQuestion: QuizSubmissionQuestion,
        val answer: String?,
        val position: Int,
        val tries: Int
    ) : ValueHolder(quizSubmissionQuestion)

    // The initial null values are skipped; a new request cancels the one still loading.
    private val _nextQuizQuestion: MutableStateFlow<RetryNextRequest?> = MutableStateFlow(null)
    /**
     * Neither request class overrides equals, so StateFlow treats every new instance as a change,
     * even with identical arguments. Values set quickly in a row can still be conflated, and
     * collection only runs while the LiveData has an active observer.
     */
    private val nextQuizQuestion =
        _nextQuizQuestion.filterNotNull().transformLatest {
            emitAll(loadNextQuizQuestion(it))
        }.asLiveData()

    private val _observableAnswerQuizQuestion: MutableStateFlow<QuestionRequest?> =
        MutableStateFlow(null)
    private val observableAnswerQuizQuestion =
        _observableAnswerQuizQuestion.filterNotNull().transformLatest {
            emitAll(loadAnswerQuizQuestion(it))
        }.asLiveData()

    private val _observableStartQuizQuestion: MutableStateFlow<QuestionRequest?> =
        MutableStateFlow(null)
    private val observableStartQuizQuestion =
        _observableStartQuizQuestion.filterNotNull().transformLatest {
            emitAll(loadStartQuizQuestion(it))
        }.asLiveData()

    /**
     * Must be called before any action method's request is collected.
     */
    override fun initializeRepositories(quizSubmissionQuestionsRepository: QuizSubmissionQuestionSource) {
        this.quizSubmissionQuestionsRepository = quizSubmissionQuestionsRepository
    }

    override fun retryNextQuizQuestion(
        submissionId: Long,
        questionIndex: Int,
        attempt: Int,
        isRetry: Boolean,
        questionIds: List<Long>,
        order: Int,
        forceOrder: Boolean
    ) {
        // The caller's isRetry becomes the request's retry field and forceOrder becomes the
        // BooleanHolder flag read back as request.flag, so both booleans reach
        // loadNextQuestions in that order.
        _nextQuizQuestion.value = RetryNextRequest(
            submissionId,
            questionIndex,
            attempt,
            isRetry,
            questionIds,
            order,
            forceOrder
        )
    }

    override fun startQuizQuestion(
        quizSubmissionQuestion: QuizSubmissionQuestion,
        position: Int,
        tries: Int
    ) {
        // Passing null as the answer is what separates a start request from an answer request in
        // the shared repository call.
        _observableStartQuizQuestion.value = QuestionRequest(quizSubmissionQuestion, null, position, tries)
    }

    private fun loadStartQuizQuestion(request: QuestionRequest): Flow<RepositoryResult<QuizQuestionItem?>> {
        // The lambda's argument comes from requestRepositoryFlow and is passed on unchanged as the
        // repository's first argument.
        return requestRepositoryFlow("quiz_submission_questions_repository_update") {
            (quizSubmissionQuestionsRepository
                .updateQuizSubmissionQuestion(
                    it,
                    false,
                    request.quizSubmissionQuestion,
                    null,
                    request.position,
                    request.tries
                ) as Flow<RepositoryResult<QuizSubmissionQuestion?>>)
                .map {
                    // A non-null question becomes an item that is also recorded in
                    // startQuizQuestionResults; a null question stays null, so no item is created.
                    it.mapData { question ->
                        question?.let { updateQuizQuestionItem(it, startQuizQuestionResults) }
                    }
                }
        }
    }

    override fun answerQuizQuestion(quizSubmissionQuestion: QuizSubmissionQuestion, answer: String, position: Int, tries: Int) {
        _observableAnswerQuizQuestion.value = QuestionRequest(quizSubmissionQuestion, answer, position, tries)
    }

    private fun loadAnswerQuizQuestion(request: QuestionRequest): Flow<RepositoryResult<QuizQuestionItem?>> {
        // Same repository update as loadStartQuizQuestion, but it carries the user's answer, and
        // results go to answerQuizQuestionResults.
        return requestRepositoryFlow("quiz_submission_questions_repository_update") {
            (quizSubmissionQuestionsRepository
                .updateQuizSubmissionQuestion(
                    it,
                    false,
                    request.quizSubmissionQuestion,
                    request.answer,
                    request.position,
                    request.tries
                ) as Flow<RepositoryResult<QuizSubmissionQuestion?>>)
                .map {
                    it.mapData { question ->
                        question?.let { updateQuizQuestionItem(it, answerQuizQuestionResults) }
                    }
                }
        }
    }

    private fun loadNextQuizQuestion(request: RetryNextRequest): Flow<RepositoryResult<QuizQuestionItem?>> {
        // Request fields are forwarded in constructor order; request.retry comes from the caller's
        // isRetry and request.flag from forceOrder.
        return requestRepositoryFlow("quiz_submission_questions_repository_load_next") {
            (quizSubmissionQuestionsRepository
                .loadQuizSubmissionQuestions(
                    it,
                    false,
                    request.submissionId,
                    request.questionIndex,
                    request.attempt,
                    request.retry,
                    request.questionIds,
                    request.order,
                    request.flag
                ) as Flow<RepositoryResult<QuizSubmissionQuestionAggregate?>>)
                .map {
                    // The aggregate overload of createQuizQuestionItem is chosen here, and the
                    // item is returned without being stored in either results list.
                    it.mapData { aggregate: QuizSubmissionQuestionAggregate? ->
                        aggregate?.let { createQuizQuestionItem(it) }
                    }
                }
        }
    }

    private fun createQuizQuestionItem(question: QuizSubmissionQuestion): QuizQuestionItem {
        return QuizQuestionItem().apply {
            id = question.id
            quizQuestionId = question.quizQuestionId
            description = question.description
            image = question.image
            correctAnswer = question.correctAnswer
            // toMutableList gives the item its own list, so changes to item.attempts do not affect
            // the question's list.
            attempts = question.attempts.toMutableList()
            options = question.options
        }
    }

    private fun createQuizQuestionItem(question: QuizSubmissionQuestionAggregate): QuizQuestionItem {
        return QuizQuestionItem().apply {
            // With no inner question, the item falls back to an empty id, quizQuestionId 0, null
            // text fields and empty attempts and options. attempt, order and submissions still
            // come from the aggregate.
            id = question.quizSubmissionQuestion?.id ?: ""
            quizQuestionId = question.quizSubmissionQuestion?.quizQuestionId ?: 0L
            description = question.quizSubmissionQuestion?.description
            image = question.quizSubmissionQuestion?.image
            correctAnswer = question.quizSubmissionQuestion?.correctAnswer
            attempts = question.quizSubmissionQuestion?.attempts?.toMutableList() ?: arrayListOf()
            options = question.quizSubmissionQuestion?.options ?: arrayListOf()
            attempt = question.attempt
            order = question.order
            // Copied into a new ArrayList, so later changes to the item's submissions leave the
            // aggregate's list untouched.
            submissions = ArrayList(question.submissions)
        }
    }

    private fun updateQuizQuestionItem(
        question: QuizSubmissionQuestion, results: ArrayList<QuizQuestionItem>
    ): QuizQuestionItem {
        val item = createQuizQuestionItem(question)
        // Linear search for the first stored item with the same id.
        val existingItem = results.find { it.id == item.id }

        if (existingItem != null) {
            // Example: a first response for id "q1" adds the item, giving the list size 1. A
            // second response for "q1" passes the new item to the stored one's consume, and the
            // size stays 1.
            existingItem.consume(item)
        } else {
            results.add(item)
        }

        // Returns the newly built item, not the stored one, so the caller never receives the
        // object held in the list once an id repeats.
        return item
    }

    /**
     * Returns the same LiveData instance on every call, so all observers share one collection of
     * the request flow.
     */
    override fun getNextQuizQuestion(): LiveData<RepositoryResult<QuizQuestionItem?>> {
        return this.nextQuizQuestion
    }

    override fun getObservableAnswerQuizQuestion(): LiveData<RepositoryResult<QuizQuestionItem?>> {
        return this.observableAnswerQuizQuestion
    }

    override fun getObservableStartQuizQuestion(): LiveData<RepositoryResult<QuizQuestionItem?>> {
        return this.observableStartQuizQuestion
    }
}
