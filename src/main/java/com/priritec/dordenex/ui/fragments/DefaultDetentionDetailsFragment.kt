/*
 * Shows one detention. onCreate fills the presenter, from the arguments on first creation and from
 * saved state after that. It then gets a view model keyed by the presenter's dataAccessId and
 * hands it to the presenter. onCreateView attaches a DetentionView, onViewCreated initializes and
 * publishes, and onStart asks the presenter to reload. The arguments and the restore must run
 * before initViewModel, because the view model key is read from presenter.dataAccessId.
 */
package com.priritec.dordenex.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.base2.SchoolView
import app.detention.loader.DetentionLoader
import app.dordenex.DetentionPartial
import app.navigation2.DetentionArguments
import app.ui.bookings.DetentionView
import com.priritec.dordenex.ui.fragments.contracts.DetentionDetailsFragmentContract
import com.priritec.dordenex.ui.fragments.viewModels.DefaultDetentionDetailsFragmentViewModel
import detention.contracts.DetentionDetailsView
import detention.contracts.DetentionListView
import ui.dordenex.DetentionDetailsPresenterImpl
import uk.co.pelrevan.android.ui.fragments.BaseAppFragment
import uk.co.pelrevan.android.ui.fragments.viewModels.FragmentViewModelFactory

/**
 * The details of one detention: opened with the detention from the list, it shows it at once and
 * reloads it through the view model.
 */
class DefaultDetentionDetailsFragment : BaseAppFragment(), DetentionPartial {

    private var screen: DetentionListView? = null

    private val presenter: DetentionDetailsView = DetentionDetailsPresenterImpl()

    lateinit var viewModel: DetentionDetailsFragmentContract.ViewModel

    /**
     * Read from getSchoolHost on each access; it is not cached.
     */
    override val ownerScreen: SchoolView?
        get() = getSchoolHost()

    private fun applyArguments() {
        val args = arguments ?: return
        val detentionArgs = DetentionArguments.fromBundle(args)
        // Set before initViewModel runs, because the view model key is built from this id.
        presenter.dataAccessId = detentionArgs.dataAccessId
        presenter.showDetention(detentionArgs.detention)
    }

    private fun initViewModel() {
        // For dataAccessId 42 the key ends in ":42". Each id therefore gets its own view model in
        // this fragment's store, and a recreated fragment with the same id gets the existing one
        // back.
        val model = ViewModelProvider(this, FragmentViewModelFactory(getAppContainer()))[
            DetentionDetailsFragmentContract.ViewModel::class.java.name + ":" + presenter.dataAccessId,
            DefaultDetentionDetailsFragmentViewModel::class.java]
        // The loader is given again on every onCreate, including when the provider returns a view
        // model that already exists.
        model.initializeRepositories(DetentionLoader(getAppContainer()))
        presenter.showDetails(model)
        viewModel = model
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments only on first creation; afterwards the saved state holds the detention.
        if (savedInstanceState == null) {
            applyArguments()
        }
        // Runs after the arguments are applied, so on a recreation the saved state supplies the
        // dataAccessId that the key then uses.
        presenter.restoreState(savedInstanceState)
        initViewModel()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = DetentionView(this, inflater, container)
        view.initialize()
        // The presenter gets the new view before onViewCreated calls initialize and publishState
        // on it.
        presenter.attachPresenter(view)
        screen = view
        return view.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.initialize()
        presenter.publishState()
    }

    override fun onStart() {
        super.onStart()
        // Runs on every onStart, so each return to the screen asks the presenter to reload the
        // detention.
        presenter.retry()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        presenter.saveState(outState)
    }
}
