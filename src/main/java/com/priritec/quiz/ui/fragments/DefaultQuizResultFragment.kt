/*
 * Shows the result of a quiz submission by connecting a QuizResultPresenter delegate, a view model
 * keyed by data access id and a ResultsFragment view. When there is no saved state, the arguments
 * supply the id, the assignment, the submissions and the best-score flag. After that the delegate
 * restores its state and the view model is created, and the delegate gets both the view model and
 * the inflated view. When the view is created the delegate is told it is ready, and on each start
 * it is asked to show the result.
 */
package com.priritec.quiz.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.priritec.quiz.ui.fragments.contracts.QuizResultFragmentContract
import com.priritec.quiz.ui.fragments.viewModels.DefaultQuizResultFragmentViewModel
import app.quiz.args.QuizPartial
import app.results.ResultsFragment
import quizcontracts.QuizResultContract
import quizcontracts.QuizResultViewContract
import app.navigation2.AssignmentSubmissionsArgs
import app.quiz2.QuizResultPresenter
import uk.co.pelrevan.android.ui.fragments.BaseAppFragment
import uk.co.pelrevan.android.ui.fragments.viewModels.FragmentViewModelFactory

class DefaultQuizResultFragment :
    BaseAppFragment(),
    QuizPartial {

    override val delegate: QuizResultContract = QuizResultPresenter()

    override lateinit var viewModel: QuizResultFragmentContract.ViewModel

    override var presenter: QuizResultViewContract? = null

    override val args: AssignmentSubmissionsArgs?
        get() = arguments?.let { AssignmentSubmissionsArgs.fromBundle(it) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With a saved state the arguments are skipped and the values come back through
        // restoreState.
        if (savedInstanceState == null) {
            args?.let {
                delegate.dataAccessId = it.dataAccessId
                delegate.assignment = it.assignment
                delegate.setSubmissions(it.submissions)
                delegate.setBestScoreDisplayed(it.isBestScoreDisplayed)
            }
        }
        delegate.restoreState(savedInstanceState)
        // Called after the id is assigned, since the view model key includes
        // delegate.dataAccessId; with an id of 7 the key ends in ":7".
        initViewModel()
    }

    private fun initViewModel() {
        // one view model instance per data access id
        val model = ViewModelProvider(this, FragmentViewModelFactory(getAppContainer()))
            .get(
                QuizResultFragmentContract.ViewModel::class.java.name + ":" + delegate.dataAccessId,
                DefaultQuizResultFragmentViewModel::class.java
            )
        // The delegate gets the view model before any view exists, because onCreate runs before
        // onCreateView.
        delegate.setViewModel(model)
        viewModel = model
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The view is inflated first and then becomes both the delegate's view contract and this
        // fragment's `presenter`.
        val viewDelegate = ResultsFragment(this, inflater, container).also {
            it.inflateView()
            delegate.setViewContract(it)
            presenter = it
        }
        return viewDelegate.rootView
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        delegate.saveState(outState)
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so the result is shown again each time the screen comes back to the
        // foreground.
        delegate.showResult()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        delegate.onReady()
    }
}
