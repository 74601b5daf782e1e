/*
 * Shows the details screen for one premium item by wiring a PremiumDetailsPresenter to a
 * PremiumItemView content view and to a view model obtained from ViewModelProvider. onCreate first
 * fills the presenter from navigation arguments or saved state, and only then fetches the view
 * model, whose key uses the presenter's dataAccessId. onCreateView builds the content view and
 * attaches it to the presenter, onViewCreated starts the presenter, and every onStart asks it to
 * retry. The presenter, content view and view model are exposed through the getEventsRepository,
 * getReasonsRepository and getDiscussionViewModel overrides.
 */
package com.priritec.premium.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.navigation2.PremiumItemArgs
import app.premium.contracts.PremiumDetailsView
import app.premium.contracts.PremiumItemView
import app.premium.subscriptions.PremiumDetailsPresenter
import app.premium3.FeatureScreen
import app.repository3.ProfileRepository
import destinations.Account2
import com.priritec.premium.ui.fragments.contracts.PremiumDetailsFragmentContract
import com.priritec.premium.ui.fragments.viewModels.DefaultPremiumDetailsFragmentViewModel
import premium.subscriptions.PremiumDetailsFragment as PremiumItemViewImpl
import uk.co.pelrevan.android.ui.fragments.BaseAppFragment
import uk.co.pelrevan.android.ui.fragments.viewModels.FragmentViewModelFactory

class DefaultPremiumDetailsFragment : BaseAppFragment(), FeatureScreen {

    private var contentView: PremiumItemView? = null

    private lateinit var viewModel: PremiumDetailsFragmentContract.ViewModel

    private val presenter: PremiumDetailsView = PremiumDetailsPresenter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments are applied only on first creation. After recreation, the presenter's values
        // come from the saved Bundle instead.
        if (savedInstanceState == null) {
            applyArguments()
        }
        restoreState(savedInstanceState)
        // Must run after the steps above, because the view model key reads
        // eventsRepository.dataAccessId.
        initViewModel()
    }

    private fun initViewModel() {
        // The key joins the contract class name with dataAccessId. Each dataAccessId therefore
        // gets its own view model, and the same instance is returned again after a configuration
        // change.
        val viewModel = ViewModelProvider(this, FragmentViewModelFactory(appContainer))
            .get("${PremiumDetailsFragmentContract.ViewModel::class.java.name}:${eventsRepository.dataAccessId}", DefaultPremiumDetailsFragmentViewModel::class.java)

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
        // Runs on every start. On first display, it comes after the start() call made in
        // onViewCreated, because onViewCreated precedes onStart.
        eventsRepository.retry()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        eventsRepository.saveState(outState)
    }

    override fun getEventsRepository() = presenter

    override fun getReasonsRepository() = contentView

    override fun getDiscussionViewModel() = viewModel

    private fun applyArguments() {
        navArgs?.let {
            eventsRepository.dataAccessId = it.dataAccessId
            eventsRepository.setPremiumItemId(it.premiumItemId)
        }
    }

    private fun loadContent() {
        eventsRepository.start()
    }

    private fun restoreState(savedInstanceState: Bundle?) {
        eventsRepository.restoreState(savedInstanceState)
    }

    /**
     * The content view is attached to the presenter and stored before its root view is returned,
     * so getReasonsRepository is non-null once onCreateView has run.
     */
    private fun createContentView(inflater: LayoutInflater, container: ViewGroup?) : View {
        return PremiumItemViewImpl(this, inflater, container).apply {
            initViews()
            getEventsRepository().attachViewContract(this)
            setContentView(this)
        }.rootView
    }

    fun setViewModel(viewModel: PremiumDetailsFragmentContract.ViewModel) {
        this.viewModel = viewModel
    }

    fun setContentView(contentView: PremiumItemView?) {
        this.contentView = contentView
    }

    /**
     * Null when the fragment has no arguments Bundle. Otherwise it is parsed again by
     * PremiumItemArgs.fromBundle on each access.
     */
    val navArgs: PremiumItemArgs? get() {
        arguments?.let {
            return PremiumItemArgs.fromBundle(it)
        }
        return null
    }

    companion object {
        /**
         * Puts the destination in a fresh arguments Bundle under the key fragmentIntent.
         */
        fun newInstance(destination: Account2) = DefaultPremiumDetailsFragment().apply {
            arguments = Bundle().apply {
                putParcelable("fragmentIntent", destination)
            }
        }
    }
}
