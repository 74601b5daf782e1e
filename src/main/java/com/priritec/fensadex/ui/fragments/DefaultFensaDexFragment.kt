/*
 * Hosts a screen built from a PremiumDescriptionFragment view object, a FensaDexPresenter and a
 * view model chosen per data access id. On first creation the navigation arguments seed the
 * presenter's data access id and premium-message flag; on recreation the presenter restores from
 * the saved bundle instead. In both cases this happens before the view model is looked up by a tag
 * that includes that id. The view is built in onCreateView, attached to the presenter and kept as
 * contentView, so calls through reasonsRepository do nothing until then.
 */
package com.priritec.fensadex.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.classes.ui.FensaDexView
import com.priritec.fensadex.ui.fragments.contracts.FensaDexFragmentContract
import com.priritec.fensadex.ui.fragments.viewModels.DefaultFensaDexFragmentViewModel
import data.SatchelClassesRepository
import app.navigation2.PremiumMessageArgs
import app.ui.premium.PremiumDescriptionFragment
import app.fensadex.FensaDexPresenter
import profile.ProfileView
import profile.ClassesView
import app.repository3.ProfileRepository
import uk.co.pelrevan.android.ui.fragments.BaseAppFragment
import uk.co.pelrevan.android.ui.fragments.viewModels.FragmentViewModelFactory

class DefaultFensaDexFragment : BaseAppFragment(), FensaDexView {
    lateinit var viewModel: FensaDexFragmentContract.ViewModel
    private var contentView: ProfileView? = null
    /**
     * The presenter is created with the fragment and is what getEventsRepository returns, so every
     * eventsRepository call below goes to it.
     */
    private val presenter: ClassesView = FensaDexPresenter()

    override fun getEventsRepository() = presenter

    override fun getReasonsRepository() = contentView

    override fun getDiscussionViewModel() = viewModel

    private fun setUpViewModel() {
        val viewModelProvider = ViewModelProvider(this, FragmentViewModelFactory(appContainer))
        // The tag pairs the contract name with the data access id, e.g. id 42 gives
        // "...ViewModel:42", so different ids get separate view models while a recreated fragment
        // with the same id gets its existing one back.
        val viewModelTag = FensaDexFragmentContract.ViewModel::class.java.name + ":" + eventsRepository.dataAccessId
        val viewModel = viewModelProvider.get(viewModelTag, DefaultFensaDexFragmentViewModel::class.java)
        // Repositories are handed over on every creation, including when the provider returns an
        // existing view model.
        viewModel.initializeRepositories(ProfileRepository(appContainer), SatchelClassesRepository(appContainer))
        eventsRepository.showFensaDex(viewModel)
        this.viewModel = viewModel
    }

    private fun applyArguments() {
        (getPremiumArgs())?.let {
            eventsRepository.dataAccessId = it.dataAccessId
            eventsRepository.setPremiumMessageNeeded(it.isPremiumMessageNeeded)
        }
    }

    private fun restorePresenterState(savedInstanceState: Bundle?) {
        eventsRepository.restoreState(savedInstanceState)
    }

    private fun onViewReady() {
        eventsRepository.initialize()
    }

    private fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        val view = PremiumDescriptionFragment(this, inflater, container)
        view.initialize()
        eventsRepository.attachView(view)
        contentView = view
        return view.getRootView()
    }

    private fun clearSelectionIfNeeded() {
        // Only when the presenter reports a class selection is the premium message shown and
        // refreshing switched off.
        if (eventsRepository.hasClassSelection()) {
            reasonsRepository?.showPremiumMessage()
            eventsRepository.setRefreshing(false)
        }
    }

    fun getPremiumArgs(): PremiumMessageArgs? {
        return arguments?.let { PremiumMessageArgs.fromBundle(it) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments are applied only on first creation, so on recreation they do not overwrite the
        // presenter state restored from the bundle.
        if (savedInstanceState == null) applyArguments()
        restorePresenterState(savedInstanceState)
        setUpViewModel()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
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
        reasonsRepository?.start()
        // clearSelectionIfNeeded runs after retry, so when a selection exists its
        // setRefreshing(false) is the last change to refreshing.
        eventsRepository.retry()
        clearSelectionIfNeeded()
    }
}
