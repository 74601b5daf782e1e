/*
 * Declares the quiz question screen's view model, which is given a submission question source. It
 * fetches the next question and records the starting and answering of one, and each of these is
 * reported through its own untyped LiveData.
 */
package com.priritec.quiz.ui.fragments.contracts;

import androidx.annotation.Keep;
import androidx.lifecycle.LiveData;
import app.quiz.submissions.QuizSubmissionQuestionSource;
import java.util.List;
import uk.co.pelrevan.android.models.QuizSubmissionQuestion;
import uk.co.pelrevan.android.ui.fragments.viewModels.FragmentViewModel;

/**
 * Contract of the screen's view model: the code names it QuizQuestionFragmentContract.ViewModel.
 */
@Keep
public interface QuizQuestionFragmentContract {

    @Keep
    interface ViewModel extends FragmentViewModel {
        LiveData getNextQuizQuestion();

        LiveData getObservableAnswerQuizQuestion();

        LiveData getObservableStartQuizQuestion();

        void initializeRepositories(QuizSubmissionQuestionSource quizItemRepository);

        void answerQuizQuestion(QuizSubmissionQuestion item, String answer, int age, int index);

        /**
         * Takes the submission, the question and answer positions reached, and whether to reset
         * history. It also takes the question ids to draw from, a cap on the question count, and
         * whether to shuffle.
         */
        void retryNextQuizQuestion(long quizSubmissionId, int questionIndex, int answerIndex, boolean isResetHistory, List<Long> questionIds, int maxQuestionCount, boolean isShuffleQuiz);

        void startQuizQuestion(QuizSubmissionQuestion item, int age, int index);
    }
}
