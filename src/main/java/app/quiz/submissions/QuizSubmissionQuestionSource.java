/*
 * Declares two operations, loading quiz submission questions and updating one with an answer, each
 * returning a kotlinx coroutines Flow that callers collect for results.
 */
package app.quiz.submissions;

import java.util.List;

import kotlinx.coroutines.flow.Flow;

import uk.co.pelrevan.android.models.QuizSubmissionQuestion;
import uk.co.pelrevan.android.ui.fragments.viewModels.UserRequestData;

public interface QuizSubmissionQuestionSource {

    Flow loadQuizSubmissionQuestions(UserRequestData userRequestData, boolean refresh, long id, int offset, int limit, boolean enabled, List<Long> ids, int position, boolean force);

    Flow updateQuizSubmissionQuestion(UserRequestData userRequestData, boolean refresh, QuizSubmissionQuestion quizSubmissionQuestion, String answer, int position, int total);
}
