/*
 * Hosts the personalization settings screen by wiring a presenter, a view model keyed by data
 * access id and a PersonalizationFragment view across the fragment lifecycle. eventsRepository
 * resolves to the presenter, discussionViewModel to the view model and reasonsRepository to the
 * view. onCreate restores presenter state, reads the id from the launching intent and builds the
 * view model. Then onCreateView binds the view, onViewCreated starts the presenter and each
 * onStart retries it.
 */
package com.priritec.settings.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.priritec.settings.ui.fragments.contracts.PersonalizationFragmentContract
import com.priritec.settings.ui.fragments.viewModels.DefaultPersonalizationFragmentViewModel
import app.navigation2.DeepLinkArgs
import app.repository3.ProfileRepository
import contracts.PersonalizationPresenterContract as PersonalizationContract
import contracts.PersonalizationView
import settingsfragments.PersonalizationSettingsFragment
import app.notifications.settings.PersonalizationPresenter
import app.invite.ui.PersonalizationFragment
import uk.co.pelrevan.android.ui.fragments.BaseAppFragment
import uk.co.pelrevan.android.ui.fragments.viewModels.FragmentViewModelFactory

class DefaultPersonalizationFragment : BaseAppFragment(), PersonalizationSettingsFragment {

    /**
     * getEventsRepository returns this one instance for the whole life of the fragment.
     */
    private val presenter: PersonalizationContract = PersonalizationPresenter()
    private lateinit var viewModel: PersonalizationFragmentContract.ViewModel
    private var contentView: PersonalizationView? = null

    private fun initViewModel() {
        val launchParams: DeepLinkArgs? = getLaunchParams()
        val dataAccessId: Long = launchParams?.dataAccessId ?: 0L
        // Defaults to 0 when there is no activity, no extras or no args.
        eventsRepository.setDataAccessId(dataAccessId)

        val factory = FragmentViewModelFactory(appContainer)
        val className = PersonalizationFragmentContract.ViewModel::class.java.name
        // The key reads the id back from the presenter after setting it, so it uses whatever value
        // the presenter holds. For example, id 7 gives the class name plus ":7".
        val id = "$className:${eventsRepository.dataAccessId}"
        val clazz = DefaultPersonalizationFragmentViewModel::class.java
        val viewModel = ViewModelProvider(this, factory).get(id, clazz)
        setViewModel(viewModel)

        discussionViewModel.profilesRepository = ProfileRepository(appContainer)

        eventsRepository.setViewModel(discussionViewModel)
        // The initialization step runs only while the presenter reports that it is not
        // initialized.
        if (!eventsRepository.isInitialized()) {
            requestPermission()
        }
    }

    private fun loadContent() {
        eventsRepository.onStart()
    }

    private fun restoreState(bundle: Bundle?) {
        eventsRepository.restoreState(bundle)
    }

    private fun requestPermission() {
        // A detached fragment leaves the flag false for the next attempt.
        if (host != null) {
            eventsRepository.setInitialized(true)
        }
    }

    fun getLaunchParams(): DeepLinkArgs? {
        return activity?.intent?.extras?.let { DeepLinkArgs.fromBundle(it) }
    }

    override fun getReasonsRepository(): PersonalizationView? {
        return contentView
    }

    override fun getDiscussionViewModel(): PersonalizationFragmentContract.ViewModel {
        return viewModel
    }

    protected fun createView(inflater: LayoutInflater, container: ViewGroup?): View? {
        val personalizationView = PersonalizationFragment(this, inflater, container)
        personalizationView.bindViews()
        // The view is bound before it is stored and before onViewCreated starts the presenter, so
        // the presenter has its view when it starts.
        eventsRepository.setViewContract(personalizationView)
        setContentView(personalizationView)
        return personalizationView.rootView
    }

    fun setContentView(contentView: PersonalizationView) {
        this.contentView = contentView
    }

    fun setViewModel(viewModel: PersonalizationFragmentContract.ViewModel) {
        this.viewModel = viewModel
    }

    override fun getEventsRepository(): PersonalizationContract {
        return presenter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setHasOptionsMenu(true)
        // Restoring before initViewModel puts saved state into the presenter before it receives
        // the id and view model.
        restoreState(savedInstanceState)
        initViewModel()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return createView(inflater, container)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        eventsRepository.saveState(outState)
    }

    override fun onStart() {
        super.onStart()
        // Called on each start, including each return to the screen.
        eventsRepository.retry()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Starts the presenter only once createView has bound the view to it.
        loadContent()
    }

}
