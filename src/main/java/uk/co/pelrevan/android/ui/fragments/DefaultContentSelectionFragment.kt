/*
 * Hosts a content selection screen whose state lives in a ContentSelectionState holder. onCreate
 * restores saved state into the holder and then, unless the holder reports it is already
 * initialized, reads the fragment arguments; the selector stored in the holder then creates the
 * view model. onCreateView builds a ContentScreen and registers it both as the holder's view
 * contract and as the binding. onStart tells that binding it is ready before starting the holder,
 * and onSaveInstanceState writes the holder's state into the bundle that restoreState reads.
 */
package uk.co.pelrevan.android.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import screens.ContentScreen
import app.state.ContentSelectionState
import fragmentargs.ExtendedContentFragment
import app.state.view.ListControl
import app.state.view.SelectionState as SelectionStateHolder
import selection.users.ContentSelectionItem
import uk.co.pelrevan.android.ui.fragments.contracts.ContentSelectionFragmentContract

class DefaultContentSelectionFragment : BaseAppFragment(), ExtendedContentFragment {

    private var binding: ListControl? = null
    private val presenter: SelectionStateHolder = ContentSelectionState()
    /**
     * Assigned only when the selector yields a model; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewModel: ContentSelectionFragmentContract.ViewModel

    fun setBinding(binding: ListControl?) {
        this.binding = binding
    }

    override fun getDiscussionViewModel(): ContentSelectionFragmentContract.ViewModel {
        return viewModel
    }

    override fun getReasonsRepository(): ListControl? {
        return binding
    }

    override fun getEventsRepository(): SelectionStateHolder {
        return presenter
    }

    /**
     * Arguments are parsed only while the holder is not initialized; a null selector or a null
     * model leaves viewModel unassigned.
     */
    private fun initViewModel() {
        if (!presenter.isInitialized()) {
            setupArguments()
        }
        val selector = presenter.getSelector()
        val model = selector?.createViewModel(this, getAppContainer())
        if (model != null) {
            viewModel = model
            presenter.setViewModel(model)
        }
    }

    private fun notifyViewCreated() {
        presenter.onDestroy()
    }

    private fun restoreState(state: Bundle?) {
        presenter.restoreState(state)
    }

    private fun setupArguments() {
        // Without arguments the holder stays uninitialized, so a later initViewModel call tries
        // again.
        if (arguments == null) {
            return
        }
        presenter.setInitialized(true)
        val arguments = arguments
        // Missing keys read as 0, for the data access id here and for the request code below.
        val dataAccessId = arguments?.getLong("dataAccessId") ?: 0L
        presenter.dataAccessId = dataAccessId
        val selector = arguments?.getParcelable<ContentSelectionItem>("contentSelector")
        if (selector != null) {
            presenter.setSelector(selector)
            selector.syncSelections(this)
        }
        presenter.setRequestCode(arguments?.getInt("requestCode") ?: 0)
    }

    /**
     * The screen is registered with the holder before being stored as the binding that onStart
     * notifies.
     */
    protected fun createView(
            inflater: LayoutInflater,
            container: ViewGroup?
    ): View? {
        val control: ContentScreen = ContentScreen(this, inflater, container)
        control.buildView()
        presenter.setViewContract(control)
        setBinding(control)
        return control.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // State is restored first, so the initialized check in initViewModel runs against the
        // restored holder.
        restoreState(savedInstanceState)
        initViewModel()
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return createView(inflater, container)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        presenter.saveState(outState)
    }

    override fun onStart() {
        super.onStart()
        val control = getReasonsRepository()
        control?.notifyReady()
        presenter.onStart()
    }

    override fun onViewCreated(
            view: View,
            savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        notifyViewCreated()
    }
}
