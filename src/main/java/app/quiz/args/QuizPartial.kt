package app.quiz.args

import app.navigation2.AssignmentSubmissionsArgs
import com.priritec.quiz.ui.fragments.contracts.QuizResultFragmentContract
import fragmentargs.HostFragment
import quizcontracts.QuizResultContract
import quizcontracts.QuizResultViewContract

/**
 * The quiz result screen as its view sees it: a host fragment with the result's state (delegate),
 * its view model, its view and the arguments it was opened with (the quiz and its answered
 * questions).
 */
interface QuizPartial : HostFragment {

    val delegate: QuizResultContract

    var viewModel: QuizResultFragmentContract.ViewModel

    var presenter: QuizResultViewContract?

    val args: AssignmentSubmissionsArgs?
}
