/*
 * Reports a finished quiz to analytics: onTestCompletion builds a quiz-kind result event carrying
 * the total and correct counts and hands it to the background's analytics.
 */
package com.priritec.quiz.ui.fragments.viewModels

import androidx.annotation.Keep
import android.AppEnvironment
import com.priritec.quiz.ui.fragments.contracts.QuizResultFragmentContract
import app.analytics.events.PracticeResultScreen
import uk.co.pelrevan.android.ui.fragments.viewModels.BaseFragmentViewModel

@Keep
class DefaultQuizResultFragmentViewModel(val app: AppEnvironment) : BaseFragmentViewModel(app), QuizResultFragmentContract.ViewModel {

    override var dataAccessId: Long = 0

    override fun onTestCompletion(total: Int, correct: Int) {
        // With no background available, the result is dropped and no event is built.
        val context = getBackground() ?: return
        val event = PracticeResultScreen(context)
        event.kind = PracticeResultScreen.PracticeKind.QUIZ
        event.totalCount = total
        event.correctCount = correct
        context.analytics.isHandledBy(event)
    }
}
