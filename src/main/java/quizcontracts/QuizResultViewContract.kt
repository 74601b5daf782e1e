package quizcontracts

import app.assignment.model.AssignmentDetails

/**
 * The quiz result view: it builds its views, then draws the result (score, summary and the retake or
 * done button) from the details it is given.
 */
interface QuizResultViewContract {

    fun inflateView()

    fun render(fragmentState: AssignmentDetails)
}
