package `in`

import android.os.Bundle
import app.navigation2.AssignmentArguments
import com.priritec.quiz.ui.fragments.contracts.QuizQuestionFragmentContract
import fragmentargs.HostFragment
import kn.QuizQuestionContract
import kn.QuizQuestionViewContract

/**
 * The quiz question screen as its view sees it: a host fragment with the quiz's state (delegate), its
 * view model, its view and the arguments it was opened with (the quiz).
 */
interface QuizQuestionScreen : HostFragment {

    val delegate: QuizQuestionContract

    var viewModel: QuizQuestionFragmentContract.ViewModel

    var presenter: QuizQuestionViewContract?

    val args: AssignmentArguments?

    fun onFragmentResult(isSuccess: Boolean, data: Bundle?)

    /** The host's title shows the quiz's title. */
    fun setUpToolbar() {
        args?.assignment?.title?.let { schoolView?.setTitle(it) }
    }
}
