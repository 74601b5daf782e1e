/*
 * Shows a premium selection screen by connecting a PremiumDetailsListPresenter with a
 * PremiumSelectionView content view and a view model from ViewModelProvider. The presenter is the
 * shared hub: onCreate fills its dataAccessId and initial item id from navigation arguments or
 * saved state, then builds the view model keyed by that dataAccessId and attaches it. onCreateView
 * attaches the content view, onViewCreated starts the presenter, onStart retries, and
 * onDestroyView unregisters the content view's page listener.
 */
package com.priritec.premium.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.navigation2.PremiumItemArguments
import app.premium.contracts.PremiumDetailsListView
import app.premium.contracts.PremiumSelectionView
import app.premium.subscriptions.PremiumDetailsListPresenter
import app.premium3.HomeScreenModel
import app.repository3.ProfileRepository
import com.priritec.premium.ui.fragments.contracts.PremiumDetailsListFragmentContract
import com.priritec.premium.ui.fragments.viewModels.DefaultPremiumDetailsListFragmentViewModel
import premium.subscriptions.PremiumTabsFragment as PremiumSelectionViewImpl
import uk.co.pelrevan.android.ui.fragments.BaseAppFragment
import uk.co.pelrevan.android.ui.fragments.viewModels.FragmentViewModelFactory

class DefaultPremiumDetailsListFragment :BaseAppFragment(), HomeScreenModel {

    private var contentView: PremiumSelectionView? = null

    private lateinit var viewModel: PremiumDetailsListFragmentContract.ViewModel

    private val presenter: PremiumDetailsListView = PremiumDetailsListPresenter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Navigation arguments are read only on first creation. On recreation, restoreState
        // supplies the presenter's values instead.
        if (savedInstanceState == null) {
            applyArguments()
        }
        restoreState(savedInstanceState)
        // Has to follow applyArguments and restoreState, because the view model key below uses
        // dataAccessId.
        initViewModel()
    }

    private fun initViewModel() {
        // Because dataAccessId is part of the key, screens with different dataAccessId values
        // never share a view model, while a recreated fragment with the same value gets its
        // existing one back.
        val viewModel = ViewModelProvider(this, FragmentViewModelFactory(appContainer))
            .get("${PremiumDetailsListFragmentContract.ViewModel::class.java.name}:${eventsRepository.dataAccessId}", DefaultPremiumDetailsListFragmentViewModel::class.java)

        viewModel.initializeRepositories(
            ProfileRepository(appContainer)
        )

        eventsRepository.attachViewModel(viewModel)

        setViewModel(viewModel)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return createContentView(inflater, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadContent()
    }

    override fun onStart() {
        super.onStart()
        // Called on every onStart, including the first, which comes after loadContent has already
        // called start() from onViewCreated.
        eventsRepository.retry()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        eventsRepository.saveState(outState)
    }

    override fun onDestroyView() {
        // Unregisters the page listener before the superclass tears down the view. The safe call
        // skips this when no content view was ever created.
        reasonsRepository?.unregisterPageListener()
        super.onDestroyView()
    }

    override fun getEventsRepository() = presenter

    override fun getReasonsRepository() = contentView

    override fun getDiscussionViewModel() = viewModel

    private fun applyArguments() {
        navArgs?.let {
            eventsRepository.dataAccessId = it.dataAccessId
            // The argument's premiumInitialItemId is passed to the presenter's setPremiumItemId.
            eventsRepository.setPremiumItemId(it.premiumInitialItemId)
        }
    }

    private fun loadContent() {
        eventsRepository.start()
    }

    private fun restoreState(savedInstanceState: Bundle?) {
        eventsRepository.restoreState(savedInstanceState)
    }

    /**
     * The view is initialised, attached to the presenter and stored in contentView before its root
     * view is handed to the framework.
     */
    private fun createContentView(inflater: LayoutInflater, container: ViewGroup?) : View {
        return PremiumSelectionViewImpl(this, inflater, container).apply {
            initViews()
            getEventsRepository().attachViewContract(this)
            setContentView(this)
        }.rootView
    }

    fun setViewModel(viewModel: PremiumDetailsListFragmentContract.ViewModel) {
        this.viewModel = viewModel
    }

    fun setContentView(contentView: PremiumSelectionView?) {
        this.contentView = contentView
    }

    /**
     * Returns null when there is no arguments Bundle. Otherwise it builds PremiumItemArguments
     * from it on each access.
     */
    val navArgs: PremiumItemArguments? get() {
        arguments?.let {
            return PremiumItemArguments.fromBundle(it)
        }
        return null
    }
}
