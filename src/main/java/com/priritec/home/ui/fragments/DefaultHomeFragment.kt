/*
 * Hosts the home screen around one presenter, reached through getEventsRepository, which receives
 * access ids, saved state, the ViewModel and the view. onCreate runs access setup only on first
 * creation, then restores state, then binds the ViewModel. onCreateView builds the view and hands
 * it to the presenter, and onViewCreated subscribes to child profile changes. onStart refreshes
 * the notification state, and a granted notification permission starts a subscription through the
 * ViewModel.
 */
package com.priritec.home.ui.fragments

import android.Manifest
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.priritec.home.ui.fragments.contracts.HomeFragmentContract
import com.priritec.home.ui.fragments.viewModels.DefaultHomeFragmentViewModel
import app.home.HomePresenter
import app.home.HomeView
import app.navigation2.JetpackArgs
import app.notifications2.NotificationsStatusViewModel
import app.format.NotificationPermissions
import app.format.PermissionChecker
import app.presenter.ViewWithPresenter
import app.home2.HomePresenter as DefaultHomePresenter
import app.profile.bind.ActivityChildChangeSubscriber
import app.repository3.ProfileRepository
import app.repository3.SchoolPrivateInfoRepository
import uk.co.pelrevan.android.models.Profile
import uk.co.pelrevan.android.models.UserType
import uk.co.pelrevan.android.ui.fragments.BaseAppFragment
import uk.co.pelrevan.android.ui.fragments.intents.HomeFragmentIntent
import uk.co.pelrevan.android.ui.fragments.viewModels.FragmentViewModelFactory
import app.ui.home.HomeView as DefaultHomeView

class DefaultHomeFragment : BaseAppFragment(), ViewWithPresenter {

    lateinit var viewModel: HomeFragmentContract.ViewModel

    /**
     * Holds the view built in createView and stays null until onCreateView runs, so homeView
     * callers must handle null.
     */
    private var presenter: HomeView? = null
    val homeView: HomeView?
        get() = presenter

    fun setPresenter(presenter: HomeView?) {
        this.presenter = presenter
    }

    /**
     * Each eventsRepository use in this fragment goes through this override, so all of them reach
     * the same controller instance.
     */
    override fun getEventsRepository(): HomePresenter = controller

    fun getDeepLinkArgs(): JetpackArgs? {
        val routingArgs = arguments
        return if (routingArgs != null) JetpackArgs.fromBundle(routingArgs) else null
    }

    // Initialize controller
    private val controller: HomePresenter = DefaultHomePresenter()
    private val resolver: PermissionChecker = NotificationPermissions()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Access ids are computed only on first creation; a recreated fragment skips this step and
        // goes straight to restoreViewState.
        if (savedInstanceState == null) {
            initUserAccess()
        }
        restoreViewState(savedInstanceState)
        initViewModel()
    }

    private fun initUserAccess() {
        val deepLinkArgs = getDeepLinkArgs()
        if (deepLinkArgs != null) {
            // The deep link intent is handed to the presenter and then cleared on the args object,
            // so a later read of these same args yields no intent.
            eventsRepository.navigateToJetpack(deepLinkArgs.deepLinkFragmentIntent)
            deepLinkArgs.deepLinkFragmentIntent = null
        }
        val accessPresenter = eventsRepository
        val currentUser = user
        accessPresenter.dataAccessId = if (currentUser != null) currentUser.id else 0L
        val reducedUserType = background?.profile?.reducedUserType
        val homePresenter = eventsRepository
        // Parents access features on behalf of the selected child
        homePresenter.featureAccessId = if (reducedUserType === UserType.PARENT) {
            // A parent with no selected child gets 0L, and a parent whose selected child has id 7
            // gets featureAccessId 7; any other user type copies dataAccessId.
            val selectedChild = background?.selectedChild
            if (selectedChild != null) selectedChild.id else 0L
        } else {
            dataAccessId
        }
    }

    private fun restoreViewState(nextState: Bundle?) {
        eventsRepository.restoreState(nextState)
    }

    private fun initViewModel() {
        // The key ends in the current dataAccessId, for example ":42" for user 42, so each access
        // id gets its own ViewModel in this store; the id must be set before this runs.
        val viewModel = ViewModelProvider(this, FragmentViewModelFactory(appContainer))
            .get<DefaultHomeFragmentViewModel>(
                HomeFragmentContract.ViewModel::class.java.name + ":" + eventsRepository.dataAccessId,
                DefaultHomeFragmentViewModel::class.java
            )
        viewModel.initializeRepositories(
            SchoolPrivateInfoRepository(appContainer),
            ProfileRepository(appContainer),
            NotificationsStatusViewModel(appContainer)
        )
        eventsRepository.bindViewModel(viewModel)
        this.viewModel = viewModel
        // A pending intent is followed only when a navigation controller exists, and is then
        // cleared; without a controller it stays pending on the presenter.
        val jetpackIntent = eventsRepository.jetpackIntent
        if (jetpackIntent != null) {
            val navigator = navigationController
            if (navigator != null) {
                navigator.navigateTo(jetpackIntent)
                eventsRepository.navigateToJetpack(null)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return createView(inflater, container)
    }

    private fun createView(inflater: LayoutInflater, root: ViewGroup?): View {
        val view = DefaultHomeView(
            this,
            inflater,
            root
        )
        view.setupViews()
        eventsRepository.setView(view)
        setPresenter(view)
        return view.root
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        eventsRepository.saveState(outState)
    }

    override fun onStart() {
        super.onStart()
        // On every start the refresh flag is set from the current notification setting, and only
        // then does retry run.
        eventsRepository.setRefreshing(resolver.areNotificationsEnabled(requireContext()))
        eventsRepository.retry()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindProfileSelection()
    }

    override fun onPermissionsResult(result: Map<String, Boolean>) {
        // A missing entry is treated the same as a denial, because only an explicit true gets past
        // this check.
        if (result[Manifest.permission.POST_NOTIFICATIONS] != true) {
            return
        }
        eventsRepository.setRefreshing(true)
        viewModel.subscribeOnNotifications()
    }

    override fun onNavigationResult(result: Boolean, nextState: Bundle?) {
        homeView?.restoreState(nextState)
    }

    private fun bindProfileSelection() {
        eventsRepository.initialize()
        // The first lambda builds the intent for a newly chosen child profile from the current
        // dataAccessId. The second returns true only when that profile differs from
        // featureAccessId, so it returns false for id 7 when featureAccessId is 7.
        ActivityChildChangeSubscriber().subscribeOnChildChanges(
            this,
            { innerData: Profile ->
                HomeFragmentIntent(
                    JetpackArgs(eventsRepository.dataAccessId, innerData),
                    user?.reducedType
                )
            },
            { innerData: Profile ->
                eventsRepository.featureAccessId != innerData.id.toLong()
            }
        )
        loadNavigationData()
    }
}
