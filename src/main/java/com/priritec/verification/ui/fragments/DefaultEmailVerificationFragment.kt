/*
 * Hosts the email verification screen by wiring together a presenter, a view model and an inflated
 * view wrapper, and forwarding lifecycle events to eventsRepository. On a fresh start, onCreate
 * reads the data access id and the initial messages from the arguments. It then restores saved
 * state and builds the view model keyed by that id. onCreateView creates the view wrapper and
 * hands it to eventsRepository, after which onViewCreated starts it and adds the options menu,
 * while onStart and onStop call retry and unload.
 */
package com.priritec.verification.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.view.MenuProvider
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import com.priritec.verification.ui.fragments.contracts.EmailVerificationFragmentContract
import com.priritec.verification.ui.fragments.viewModels.DefaultEmailVerificationFragmentViewModel
import app.verification.VerificationRepositoryImpl
import app.navigation2.DataAccessArguments
import app.ui.base.EmailVerificationPresenter
import app.repository3.ProfileRepository
import uk.co.pelrevan.android.ui.fragments.BaseAppFragment
import uk.co.pelrevan.android.ui.fragments.viewModels.FragmentViewModelFactory
import fragmentargs.HostFragment as EmailVerificationHost
import app.verification3.EmailVerificationMessage
import app.verification.presenter.Presenter as EmailVerificationPresenterContract
import app.verification.presenter.EmailVerificationViewContract as EmailVerificationView
import verificationresources.R
import app.verification2.EmailVerificationFragment

class DefaultEmailVerificationFragment : BaseAppFragment(), EmailVerificationHost {

    /**
     * Assigned only in initViewModel during onCreate; reading it through getDiscussionViewModel
     * before then throws because it is lateinit.
     */
    lateinit var viewModel: EmailVerificationFragmentContract.ViewModel

    /**
     * Stays null until onCreateView runs createView, so getReasonsRepository returns null before
     * the view exists.
     */
    private var viewContract: EmailVerificationView? = null
    private val presenter: EmailVerificationPresenterContract = EmailVerificationPresenter()

    override fun getEventsRepository(): EmailVerificationPresenterContract = presenter

    override fun getDiscussionViewModel(): EmailVerificationFragmentContract.ViewModel = this.viewModel

    override fun getReasonsRepository(): EmailVerificationView? = viewContract

    fun setViewContract(contract: EmailVerificationView) {
        viewContract = contract
    }

    private fun initViewModel() {
        val factory = FragmentViewModelFactory(appContainer)
        // One view model instance per data access id
        val key =
            "${EmailVerificationFragmentContract.ViewModel::class.java.name}:${eventsRepository.dataAccessId}"
        // The key embeds dataAccessId, so an id of 42 gives a key ending in ":42" and another id
        // gets a separate instance; the id must already be set by initArguments or restoreState,
        // which onCreate runs first.
        val vm = ViewModelProvider(this, factory)
            .get(key, DefaultEmailVerificationFragmentViewModel::class.java)
        // Runs on every call, so an existing instance fetched again after recreation is given new
        // repository objects.
        vm.initializeRepositories(ProfileRepository(appContainer),
                                  VerificationRepositoryImpl(appContainer))
        eventsRepository.bindViewModel(vm)
        viewModel = vm
    }

    private fun initArguments() {
        // With no arguments bundle, fragmentArgs is null and dataAccessId keeps its current value.
        fragmentArgs?.let { args -> eventsRepository.dataAccessId = args.dataAccessId }
        // Each attribute entry becomes one message of its key and value; a missing manager or
        // attribute map shows an empty list.
        eventsRepository.showItems(
            getEmailVerificationManager()?.attributes?.map {
                EmailVerificationMessage(it.key, it.value)
            } ?: emptyList<EmailVerificationMessage>()
        )
    }

    private fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        // The wrapper is registered with eventsRepository and kept as the view contract before its
        // root is returned.
        val view = EmailVerificationFragment(this, inflater, container)
        view.initViews()
        eventsRepository.setPresenter(view)
        setViewContract(view)
        return view.root
    }


    private fun setupMenu() {
        val menuProvider: MenuProvider = object : MenuProvider {

            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menuInflater.inflate(R.menu.email_verification, menu)
            }

            // Only this provider's item counts as handled; other ids are passed on.
            override fun onMenuItemSelected(menuItem: MenuItem): Boolean = when (menuItem.itemId) {
                R.id.action_refresh -> {
                    // The item is reported as handled even when getSchoolHost returns null and no
                    // refresh starts.
                    getSchoolHost()?.setRefreshing(true)
                    true
                }
                else -> false
            }
        }

        // Tied to the view lifecycle, the provider is removed together with the view and acts only
        // while resumed, so a recreated view does not add the menu items twice.
        requireActivity().addMenuProvider(menuProvider,
                                          viewLifecycleOwner,
                                          Lifecycle.State.RESUMED)
    }


    private fun onViewReady() {
        eventsRepository.start()
        setupMenu()
    }

    private fun restoreState(savedInstanceState: Bundle?) {
        eventsRepository.restoreState(savedInstanceState)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments are applied only on a fresh start; after recreation the id and items are
        // expected to come back through restoreState.
        if (savedInstanceState == null) {
            initArguments()
        }
        restoreState(savedInstanceState)
        // Called last because the view model key depends on the dataAccessId set by the steps
        // above.
        initViewModel()
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View = createView(inflater, container)


    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        eventsRepository.saveState(outState)
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, including a return from the background, not only the first one.
        eventsRepository.retry()
    }

    override fun onStop() {
        eventsRepository.unload()
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onViewReady()
    }

    val fragmentArgs: DataAccessArguments?
        get() {
            // Returns null when the fragment was created without an arguments bundle.
            val args = arguments ?: return null
            return DataAccessArguments.fromBundle(args)
        }


}
