/*
 * Runs the premium page as a fragment that ties together a page view, a model and a ViewModel.
 * onCreate restores model state, onCreateView builds the view and attaches it to the model, and
 * onActivityCreated obtains the ViewModel, gives it a repository, attaches it to the model and
 * starts a load if the model is not yet initialized. onStart starts the view and the model.
 * Callbacks for retrying, enabling and selection forward to the ViewModel or the model.
 */
package com.priritec.premium.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.priritec.premium.ui.fragments.contracts.PremiumFragmentContract
import com.priritec.premium.ui.fragments.contracts.PremiumFragmentModel
import com.priritec.premium.ui.fragments.contracts.PremiumFragmentView
import com.priritec.premium.ui.fragments.model.PremiumFragmentModelImpl
import com.priritec.premium.ui.fragments.viewModels.DefaultPremiumFragmentViewModel
import com.priritec.premium.ui.fragments.views.PremiumFragmentViewImpl
import uk.co.pelrevan.android.models.AppEntity
import uk.co.pelrevan.android.repositories.DefaultPremiumContentsRepository
import uk.co.pelrevan.android.ui.fragments.BaseAppFragment
import uk.co.pelrevan.android.ui.fragments.base.FragmentModel
import uk.co.pelrevan.android.ui.fragments.viewModels.FragmentViewModelFactory

class DefaultPremiumFragment : BaseAppFragment(), PremiumFragmentCallbacks {

    //region Properties
    override var premiumView: PremiumFragmentView? = null
    override val model: PremiumFragmentModel = PremiumFragmentModelImpl()
    override lateinit var viewModel: PremiumFragmentContract.ViewModel
    //endregion Properties

    //region Model
    private fun restoreModelState(savedInstanceState: Bundle?) = model.restoreInstanceState(savedInstanceState)

    private fun startLoadingIfNeeded() {
        // With no host activity, no load is requested, and nothing in this class retries it later.
        if (getHostActivity() != null) {
            model.requestLoad(true)
        }
    }
    //endregion Model

    //region Premium View
    protected fun createPremiumView(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): View {
        val pageView = PremiumFragmentViewImpl(
            this,
            inflater,
            container
        )

        pageView.setup()
        // The view is set up before the model receives it, so the model gets a ready view.
        model.attachView(pageView)

        premiumView = pageView

        return pageView.getRoot()
    }
    //endregion Premium View

    //region ViewModel
    private fun setupViewModel() {
        // The key joins the interface's class name with the data access id, for example
        // "...PremiumFragmentContract$ViewModel:5", so each id gets its own ViewModel in this
        // fragment's store.
        viewModel = ViewModelProvider(
            this,
            FragmentViewModelFactory(getDependencies())
        ).get(
            "${PremiumFragmentContract.ViewModel::class.java.name}:${(model as FragmentModel).getDataAccessId()}",
            DefaultPremiumFragmentViewModel::class.java
        )

        viewModel.also {
            // A new repository is assigned on every setup, even when the provider returns a
            // retained ViewModel.
            it.premiumContentsRepository = DefaultPremiumContentsRepository(getDependencies())
        }

        model.attachViewModel(viewModel)

        // Content is only loaded when the model has not been initialized yet
        if (!model.isInitialized()) {
            startLoadingIfNeeded()
        }
    }

    override fun retryLoad(entity: AppEntity?) {
        // viewModel is lateinit, so a call before onActivityCreated throws
        // UninitializedPropertyAccessException.
        viewModel.retry(true)
    }
    //endregion ViewModel

    //region Overrides
    override fun getNavigationHandler() = getHostActivity()?.getActivityNavigationHandler()

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setupViewModel()
    }

    override fun onArgumentChanged(
        name: String,
        value: Long
    ) {
        // Only "dataAccessId" is handled; other names are ignored. A change made after
        // setupViewModel does not swap the ViewModel already obtained.
        when (name) {
            "dataAccessId" -> {
                (model as FragmentModel).also { model ->
                    model.setDataAccessId(value)
                }
            }
        }
    }

    override fun onCreate(
        savedInstanceState: Bundle?
    ) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)

        // Model state is restored here, before onActivityCreated checks isInitialized to decide
        // whether to load.
        restoreModelState(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = createPremiumView(inflater, container)

    override fun onEntityChanged(entity: AppEntity?) = Unit

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        (model as FragmentModel).also { model ->
            model.saveInstanceState(outState)
        }
    }

    override fun onStart() {
        super.onStart()

        // premiumView stays null until onCreateView runs, in which case only the model is started.
        premiumView?.start()

        (model as FragmentModel).onStart()
    }

    override fun setPremiumEnabled(enabled: Boolean) {
        // Repeated calls with the same value do nothing; a real change also leaves edit mode and
        // rebuilds the options menu.
        if (model.isEnabled() != enabled) {
            model.setEnabled(enabled)

            model.setEditMode(false)
            activity?.invalidateOptionsMenu()
        }
    }

    override fun clearSelectedEntity() {
        model.setSelectedEntity(null)
    }

    override fun selectEntity(
        model: AppEntity
    ) {
        this.model.setSelectedEntity(model)
    }
    //endregion Overrides
}
