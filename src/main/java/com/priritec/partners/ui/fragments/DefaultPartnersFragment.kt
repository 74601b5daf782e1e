/*
 * Hosts the partners screen by wiring a controller to a view model, a view and the fragment
 * lifecycle. The controller is created with the fragment. On a fresh start it takes its data
 * access id from the arguments, and otherwise restoreState gets the saved bundle. Only after that
 * does initViewModel build the view-model key from that id. onCreateView attaches the view to the
 * controller, and onViewCreated asks the controller for data. onStart starts the presenter and
 * resumes the controller.
 */
package com.priritec.partners.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.priritec.partners.ui.fragments.contracts.PartnersFragmentContract
import com.priritec.partners.ui.fragments.viewModels.DefaultPartnersFragmentViewModel
import l00.PartnersFragmentArgs
import mm.PartnersRepositoryImpl
import pm.PartnersFragmentView
import qm.PartnersViewImpl
import rm.PartnersController
import rm.PartnersPresenter
import uk.co.pelrevan.android.ui.fragments.BaseAppFragment
import uk.co.pelrevan.android.ui.fragments.viewModels.ViewModelFactory
import vm.DefaultPartnersController

class DefaultPartnersFragment : BaseAppFragment(), PartnersFragmentView {

    override lateinit var viewModel: PartnersFragmentContract.ViewModel

    override var presenter: PartnersPresenter? = null

    override val controller: PartnersController
        get() = _controller

    /**
     * Created when the fragment is constructed, so it already exists in onCreate and is reused
     * each time the view is recreated.
     */
    private val _controller: PartnersController = DefaultPartnersController()

    private fun initViewModel() {
        val factory = ViewModelFactory(getAppContainer())
        val provider = ViewModelProvider(this, factory)
        // The key ends with the data access id, so each id gets its own view model in this
        // fragment's store. For example, id 7 gives the ViewModel interface name followed by ":7".
        val model = provider[
            "${PartnersFragmentContract.ViewModel::class.java.name}:${_controller.dataAccessId}",
            DefaultPartnersFragmentViewModel::class.java
        ]
        // This runs on every onCreate, so a view model kept from an earlier fragment instance is
        // also handed a new repository.
        model.initializeRepositories(
            PartnersRepositoryImpl(getAppContainer())
        )
        _controller.bindViewModel(model)
        viewModel = model
    }

    private fun syncDataAccessId() {
        args?.let {
            val dataAccessId = it.dataAccessId
            _controller.dataAccessId = dataAccessId
        }
    }

    private fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        val view = PartnersViewImpl(this, inflater, container).apply { initialize() }
        _controller.attachView(view)
        presenter = view
        return view.rootView()
    }

    private fun requestData() {
        _controller.requestData()
    }

    private fun restoreState(it: Bundle?) {
        _controller.restoreState(it)
    }

    /**
     * Null when the fragment has no arguments bundle, in which case syncDataAccessId leaves the
     * controller's id as it was.
     */
    val args
        get() = arguments?.let { PartnersFragmentArgs.fromBundle(it) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments are read only on a fresh start, so a recreated fragment depends on the saved
        // bundle instead.
        if (savedInstanceState == null) {
            syncDataAccessId()
        }
        restoreState(savedInstanceState)
        initViewModel()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = createView(inflater, container)

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        _controller.saveState(outState)
    }

    override fun onStart() {
        super.onStart()
        // presenter stays null until onCreateView has run.
        presenter?.start()
        _controller.resume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requestData()
    }
}
