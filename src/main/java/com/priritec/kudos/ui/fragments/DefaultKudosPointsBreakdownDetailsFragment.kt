/*
 * Shows the details of one student praise, joining a KudosPointsBreakdownPresenter, a view model
 * keyed by data access id and a PraiseDetailView. Navigation arguments supply the data access id,
 * student id and praise id on a fresh create, and saved state supplies them after recreation.
 * Unlike its sibling screens, initViewModel neither checks whether data is loaded nor marks the
 * presenter busy. Loading is left to initialize from onViewCreated, and onStart pushes presenter
 * state to the view model.
 */
package com.priritec.kudos.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.priritec.kudos.ui.fragments.contracts.KudosPointsBreakdownDetailsFragmentContract
import com.priritec.kudos.ui.fragments.viewModels.DefaultKudosPointsBreakdownDetailsFragmentViewModel
import app.kudos.args.PraiseFragment
import app.navigation2.StudentPraiseArguments
import app.kudos.PointsBreakdownDetailsPresenter
import app.kudos.PointsBreakdownDetailsView
import kudos.presenters.KudosPointsBreakdownPresenter
import app.kudos3.StudentPraiseRepository
import uk.co.pelrevan.android.ui.fragments.BaseAppFragment
import uk.co.pelrevan.android.ui.fragments.viewModels.FragmentViewModelFactory
import app.repository3.UserRepositoryImpl
import app.breakdown.PraiseDetailView

internal class DefaultKudosPointsBreakdownDetailsFragment : BaseAppFragment(), PraiseFragment {

    private lateinit var viewModel: KudosPointsBreakdownDetailsFragmentContract.ViewModel
    private var viewDelegate: PointsBreakdownDetailsView? = null

    fun getNavigationArguments(): StudentPraiseArguments? {
        val bundle = arguments
        return if (bundle != null) StudentPraiseArguments.fromBundle(bundle) else null
    }

    override fun getDiscussionViewModel() = viewModel
    private val presenter: PointsBreakdownDetailsPresenter = KudosPointsBreakdownPresenter()
    override fun getReasonsRepository() = viewDelegate
    override fun getEventsRepository() = presenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments are read only on a fresh create; after recreation, restoreState on the next
        // step provides the ids instead.
        if (savedInstanceState == null) {
            loadArguments()
        }
        restorePresenterState(savedInstanceState)
        // This runs last because the view model key below reads the dataAccessId set by the two
        // steps before it.
        initViewModel()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return createView(inflater, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onViewReady()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        eventsRepository.saveState(outState)
    }

    override fun onStart() {
        super.onStart()
        eventsRepository.applyToViewModel()
    }

    private fun initViewModel() {
        val provider = FragmentViewModelFactory(appContainer)
        val viewModelProvider = ViewModelProvider(this, provider)
        // Keyed by dataAccessId. For example, id 3 yields the contract class name plus ":3", so
        // each id gets its own instance that survives recreation.
        val viewModelKey = KudosPointsBreakdownDetailsFragmentContract.ViewModel::class.java.name + ":" + eventsRepository.dataAccessId
        val viewModel = viewModelProvider.get(viewModelKey, DefaultKudosPointsBreakdownDetailsFragmentViewModel::class.java)

        // Both repositories are set on the concrete view model before binding, so the presenter
        // receives it with them already in place.
        viewModel.run {
            setStudentPraisesRepository(StudentPraiseRepository(appContainer))
            setUsersRepository(UserRepositoryImpl(appContainer))
        }
        eventsRepository.bindViewModel(viewModel)
        // The field is assigned only after binding, so getDiscussionViewModel throws an
        // uninitialised-property error until this line has run.
        setViewModel(viewModel as KudosPointsBreakdownDetailsFragmentContract.ViewModel)
    }

    fun setViewModel(value: KudosPointsBreakdownDetailsFragmentContract.ViewModel) {
        viewModel = value
    }

    private fun loadArguments() {
        val arguments = getNavigationArguments()
        if (arguments != null) {
            eventsRepository.dataAccessId = arguments.dataAccessId
            eventsRepository.studentId = arguments.studentId
            eventsRepository.studentPraiseId = arguments.studentPraiseId
        }
    }

    private fun restorePresenterState(savedInstanceState: Bundle?) {
        eventsRepository.restoreState(savedInstanceState)
    }

    private fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        val view = PraiseDetailView(this, inflater, container)
        view.buildView()
        // The view is attached to the presenter before it becomes the delegate returned by
        // getReasonsRepository.
        eventsRepository.attachView(view)
        setViewDelegate(view)
        return view.root
    }

    fun setViewDelegate(value: PointsBreakdownDetailsView?) {
        viewDelegate = value
    }

    /**
     * Called from onViewCreated, so the presenter initialises only once its view from createView
     * is attached.
     */
    private fun onViewReady() {
        eventsRepository.initialize()
    }

}
