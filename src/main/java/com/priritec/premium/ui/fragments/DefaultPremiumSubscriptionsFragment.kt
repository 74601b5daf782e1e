/*
 * Shows the premium subscriptions screen by linking a PremiumSubscriptionsPresenter with a
 * PremiumSubscriptionsPanelView content view and a view model from ViewModelProvider. onCreate
 * sets the presenter's dataAccessId from navigation arguments or saved state, then obtains the
 * view model and gives it the packages, billing subscription and profile repositories.
 * onCreateView sets up the panel view and attaches it to the presenter, and onViewCreated
 * initializes the presenter. Every onStart refreshes data, and presenter state is saved into and
 * restored from the instance-state Bundle.
 */
package com.priritec.premium.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.billing2.BillingSubscriptionRepository
import app.billing2.PremiumPackagesRepositoryImpl
import app.navigation2.DataAccessArgs
import app.premium.contracts.PremiumSubscriptionsPanelView
import app.premium.contracts.PremiumSubscriptionsView
import app.premium.subscriptions.PremiumSubscriptionsPresenter
import app.premium3.PremiumScreenModel
import app.repository3.ProfileRepository
import com.priritec.premium.ui.fragments.contracts.PremiumSubscriptionsFragmentContract
import com.priritec.premium.ui.fragments.viewModels.DefaultPremiumSubscriptionsFragmentViewModel
import premium.subscriptions.PremiumSubscriptionsView as PremiumSubscriptionsPanelViewImpl
import uk.co.pelrevan.android.ui.fragments.BaseAppFragment
import uk.co.pelrevan.android.ui.fragments.viewModels.FragmentViewModelFactory

class DefaultPremiumSubscriptionsFragment : BaseAppFragment(), PremiumScreenModel {

    private var contentView: PremiumSubscriptionsPanelView? = null

    private lateinit var viewModel: PremiumSubscriptionsFragmentContract.ViewModel

    private val presenter: PremiumSubscriptionsView = PremiumSubscriptionsPresenter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only dataAccessId comes from the arguments, and only on first creation. After recreation
        // it comes from the saved state.
        if (savedInstanceState == null) {
            applyArguments()
        }
        restoreState(savedInstanceState)
        // Runs last because both the view model key and BillingSubscriptionRepository read
        // eventsRepository.dataAccessId.
        initViewModel()
    }

    private fun initViewModel() {
        val viewModel = ViewModelProvider(this, FragmentViewModelFactory(appContainer))
            .get("${PremiumSubscriptionsFragmentContract.ViewModel::class.java.name}:${eventsRepository.dataAccessId}", DefaultPremiumSubscriptionsFragmentViewModel::class.java)

        // Three repositories are handed over, in the order the view model's initializeRepositories
        // takes them. The billing repository receives the current dataAccessId at construction.
        viewModel.initializeRepositories(
            PremiumPackagesRepositoryImpl(appContainer),
            BillingSubscriptionRepository(appContainer, eventsRepository.dataAccessId),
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
        // Runs on each start, so data is refreshed whenever the screen becomes visible again. On
        // first display, this follows the initialize() call made in onViewCreated.
        eventsRepository.refreshData()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Called after the superclass, so the presenter adds its state to the same Bundle that
        // restoreState later reads in onCreate.
        eventsRepository.saveState(outState)
    }

    override fun getEventsRepository() = presenter

    override fun getReasonsRepository() = contentView

    override fun getDiscussionViewModel() = viewModel

    private fun applyArguments() {
        navArgs?.let {
            eventsRepository.dataAccessId = it.dataAccessId
        }
    }

    private fun loadContent() {
        eventsRepository.initialize()
    }

    private fun restoreState(savedInstanceState: Bundle?) {
        eventsRepository.restoreState(savedInstanceState)
    }

    /**
     * The panel is set up, attached to the presenter through attachView and stored in contentView
     * before its root view is returned.
     */
    private fun createContentView(inflater: LayoutInflater, container: ViewGroup?) : View {
        return PremiumSubscriptionsPanelViewImpl(this, inflater, container).apply {
            setupView()
            getEventsRepository().attachView(this)
            setContentView(this)
        }.rootView
    }

    fun setViewModel(viewModel: PremiumSubscriptionsFragmentContract.ViewModel) {
        this.viewModel = viewModel
    }

    fun setContentView(contentView: PremiumSubscriptionsPanelView?) {
        this.contentView = contentView
    }

    /**
     * Null without an arguments Bundle. Otherwise DataAccessArgs.fromBundle parses it on each
     * access.
     */
    val navArgs: DataAccessArgs? get() {
        arguments?.let {
            return DataAccessArgs.fromBundle(it)
        }
        return null
    }
}
