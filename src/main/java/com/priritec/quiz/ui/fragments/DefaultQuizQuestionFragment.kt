/*
 * Hosts one quiz question screen by wiring a QuizQuestionPresenter delegate, a per-id view model
 * and a DefaultQuizQuestionView together across the fragment lifecycle. On first creation the
 * navigation arguments seed the delegate, and the delegate then restores any saved state. The data
 * access id it holds then selects the view model. The view built in onCreateView is handed to the
 * delegate and kept as `presenter`, so calls that go through `presenter` do nothing before the
 * view exists. Results from other screens, the lock check and the menu item are all passed on to
 * that view, while timing and retry work goes to the delegate.
 */
package com.priritec.quiz.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.view.MenuProvider
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import bn.R
import com.priritec.quiz.ui.fragments.contracts.QuizQuestionFragmentContract
import com.priritec.quiz.ui.fragments.viewModels.DefaultQuizQuestionFragmentViewModel
import app.quiz.submissions.QuizSubmissionQuestionRepository
import `in`.QuizQuestionScreen
import app.results.DefaultQuizQuestionView
import kn.QuizQuestionContract
import kn.QuizQuestionViewContract
import app.navigation2.AssignmentArguments
import app.quiz2.QuizQuestionPresenter
import uk.co.pelrevan.android.ui.fragments.BaseAppFragment
import uk.co.pelrevan.android.ui.fragments.viewModels.FragmentViewModelFactory

class DefaultQuizQuestionFragment :
    BaseAppFragment(),
    QuizQuestionScreen {

    override val delegate: QuizQuestionContract = QuizQuestionPresenter()

    override lateinit var viewModel: QuizQuestionFragmentContract.ViewModel

    override var presenter: QuizQuestionViewContract? = null

    override val args: AssignmentArguments?
        get() = arguments?.let { AssignmentArguments.fromBundle(it) }

    /**
     * Tells the view the question is completed as a side effect, then reports the screen as locked
     * in every case.
     */
    override fun isLocked(): Boolean {
        presenter?.onQuestionCompleted()
        return true
    }

    override fun onDataReceived(data: Bundle) {
        presenter?.onResultReceived(data)
    }

    /**
     * The success flag is ignored; only a non-null result bundle is passed on, through
     * onDataReceived to the view.
     */
    override fun onFragmentResult(isSuccess: Boolean, data: Bundle?) {
        if (data != null) {
            onDataReceived(data)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments are copied only on first creation; after recreation the values come back
        // through restoreState instead, which here is called with null on first creation.
        if (savedInstanceState == null) {
            args?.let {
                delegate.dataAccessId = it.dataAccessId
                delegate.assignment = it.assignment
            }
        }
        delegate.restoreState(savedInstanceState)
        // Must run after the id is set above, because the view model key is built from
        // delegate.dataAccessId.
        initViewModel()
    }

    private fun initViewModel() {
        // one view model instance per data access id
        val model = ViewModelProvider(this, FragmentViewModelFactory(getAppContainer()))
            .get(
                QuizQuestionFragmentContract.ViewModel::class.java.name + ":" + delegate.dataAccessId,
                DefaultQuizQuestionFragmentViewModel::class.java
            )
        // The repository is attached on every creation, including when the provider hands back a
        // view model that already exists.
        model.initializeRepositories(QuizSubmissionQuestionRepository(getAppContainer()))
        delegate.attachViewModel(model)
        viewModel = model
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The view object binds its own views and is then shared as both the delegate's view and
        // this fragment's `presenter`.
        val viewDelegate = DefaultQuizQuestionView(this, inflater, container).also {
            it.bindViews()
            delegate.setView(it)
            presenter = it
        }
        return viewDelegate.rootView
    }

    override fun onPause() {
        // The countdown is started as the screen leaves the foreground, before the base class
        // pauses.
        delegate.startCountDown()
        super.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        delegate.saveState(outState)
    }

    override fun onStart() {
        super.onStart()
        presenter?.trackView()
        // Runs on every start, so returning from the background asks the delegate to retry the
        // current question.
        delegate.retryQuestion()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        delegate.initialise()
        setUpToolbar()
        // The menu is tied to the view lifecycle at RESUMED, so it is added each time the view
        // resumes and dropped when the view is destroyed.
        requireActivity().addMenuProvider(object : MenuProvider {

            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menuInflater.inflate(R.menu.menu, menu)
                val menuItem = menu.findItem(R.id.menuItem)
                presenter?.setMenuItem(menuItem)
            }

            // Returns false so that selecting the item is not treated as handled here.
            override fun onMenuItemSelected(item: MenuItem): Boolean = false

        }, viewLifecycleOwner, Lifecycle.State.RESUMED)
    }
}
