package com.priritec.notificationcentre.ui.fragments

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
import app.analytics3.ErrorHandler
import contracts.NotificationCentrePresenterContract as NotificationCentrePresenter
import app.notifications.views.NotificationCentreView
import com.google.android.material.snackbar.Snackbar
import com.priritec.notificationcentre.ui.fragments.contracts.NotificationCentreFragmentContract.ViewModel
import com.priritec.notificationcentre.ui.fragments.viewModels.NotificationCentreFragmentViewModel
import app.navigation4.StringIds
import app.format.DateFormats
import app.updates.UpdatesCategory
import app.navigation2.FeatureAccessArgs2 as FeatureAccessArgs
import app.flag.NetworkConnectionState
import notificationres.R
import app.prefs.AppPrefs
import notifications.NotificationCentrePresenter as DefaultNotificationCentrePresenter
import app.profile.bind.ActivityChildChangeSubscriber
import app.repository3.NotificationItemRepository
import app.notifications.NotificationCentreFragmentContract as NotificationCentreScreen
import uk.co.pelrevan.android.models.TokenData
import uk.co.pelrevan.android.models.UserType
import uk.co.pelrevan.android.ui.fragments.BaseAppFragment
import uk.co.pelrevan.android.ui.fragments.intents.NotificationCentreFragmentIntent
import uk.co.pelrevan.android.ui.fragments.viewModels.FragmentViewModelFactory
import app.notifications.centre.NotificationCentreFragment
import java.util.Calendar

/**
 * The DefaultNotificationCentreFragment definition
 */
class DefaultNotificationCentreFragment : BaseAppFragment(), NotificationCentreScreen {

    private val presenter: NotificationCentrePresenter = DefaultNotificationCentrePresenter()
    private val connectionMonitor = NetworkConnectionState.getInstance()

    private var analytics: ErrorHandler? = null
    private var view: NotificationCentreView? = null

    /**
     * The view model definition
     */
    private lateinit var viewModel: ViewModel

    override fun getViewModel(): ViewModel = viewModel

    /**
     * Function to set up the view model
     */
    private fun setupViewModel() {
        view?.refreshLayout?.setSwitchedOn(eventsRepository.isConnected)
        // The key includes the data access id, so each id gets its own view model instance within
        // this fragment's store rather than sharing one.
        viewModel = ViewModelProvider(this, FragmentViewModelFactory(getAppContainer())).get(
            ViewModel::class.java.name + ':' + eventsRepository.dataAccessId,
            NotificationCentreFragmentViewModel::class.java)
        viewModel.setNotificationItemsRepository(NotificationItemRepository(getAppContainer()))
        eventsRepository.setViewModel(viewModel)

        // Token data is applied only once per presenter state; after a restore the presenter
        // already reports itself initialized and keeps its saved values.
        if (!eventsRepository.isInitialized) {
            loadTokenData()
        }
    }

    /**
     * Function to load arguments
     */
    private fun loadArguments() {
        getArgumentsIntent()?.let {
            // Call alerts stay off unless the arguments enable them and the user's reduced type is
            // EMPLOYEE; a missing user also yields false.
            val callAlertsEnabled = if (it.isCallAlertsEnabled) {
                getUser()?.reducedType == UserType.EMPLOYEE
            } else {
                false
            }

            eventsRepository.dataAccessId = it.dataAccessId
            eventsRepository.isCallAlertsEnabled = callAlertsEnabled
        }
    }

    private fun registerMenuProvider() {
        // Tied to the view lifecycle at RESUMED, so the menu entries are removed when the view is
        // paused or destroyed and are not added twice.
        requireActivity().addMenuProvider(object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menuInflater.inflate(R.menu.notification_centre, menu)
            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                // Only this provider's items count as handled; other ids are passed on.
                return when (menuItem.itemId) {
                    R.id.delete_all -> { view?.showDeleteAllDialog(); true }
                    R.id.mark_all_read -> { view?.markAllNotificationsRead(); true }
                    else -> false
                }
            }
        }, viewLifecycleOwner, Lifecycle.State.RESUMED)
    }

    /**
     * Function to initialise content
     */
    private fun initialiseContent() {
        eventsRepository.startPresenter()

        if (getUser()?.reducedType == UserType.PARENT) {
            ActivityChildChangeSubscriber().subscribeOnChildChanges(this, {
                NotificationCentreFragmentIntent(FeatureAccessArgs(it.id, false, it), it.userAvatarImageUrl, getUser()?.reducedType)
            })
        }

        loadNavigationData()
        registerMenuProvider()
    }

    /**
     * Function to restore the fragment state
     * @param savedInstance Bundle The saved instance bundle
     */
    private fun restoreState(savedInstance: Bundle?) {
        eventsRepository.restoreState(savedInstance)
    }

    private fun loadTokenData() {
        getSchoolView()?.let {
            // The flag is set only when a client exists, so without one the next setup tries
            // again.
            eventsRepository.isInitialized = true
            applyTokenData(getTokenData())
        }
    }

    /**
     * Function to apply the token data
     *
     * @param tokenData The token data
     */
    private fun applyTokenData(tokenData: TokenData?) {
        // Date range starting six weeks ago
        val dates = LongArray(2)
        // 3628800000 ms is 42 days, which is six weeks; the range is filled from that point and
        // written into the two slots of the array.
        DateFormats.fillWeeksBounds(8, System.currentTimeMillis() - 3628800000L, dates)
        eventsRepository.startDueDate = dates[0]
        eventsRepository.endDueDate = dates[1]

        tokenData?.let {
            eventsRepository.personalId = it.userId
            eventsRepository.schoolId = it.schoolId

            // The code is compared ignoring case, and the parent flag is only ever set to true
            // here, never cleared.
            if (it.userType.equals(UserType.PARENT.code, true)) {
                eventsRepository.isParent = true
            }
        }
    }

    private fun refreshIfDayChanged() {
        val lastRefreshTime = eventsRepository.dataLoadedMillis
        // Zero or less means nothing has been loaded yet, so there is no day to compare against.
        if (lastRefreshTime > 0) {
            val lastRefreshDate = Calendar.getInstance()
            lastRefreshDate.timeInMillis = lastRefreshTime

            val currentDate = Calendar.getInstance()

            // Comparing day, month and year together catches a change of day even when only the
            // month or year differs, such as the same day number a month later.
            if (lastRefreshDate.get(Calendar.DAY_OF_MONTH) != currentDate.get(Calendar.DAY_OF_MONTH)
                || lastRefreshDate.get(Calendar.MONTH) != currentDate.get(Calendar.MONTH)
                || lastRefreshDate.get(Calendar.YEAR) != currentDate.get(Calendar.YEAR)) {
                eventsRepository.dataLoadedMillis = currentDate.timeInMillis
                eventsRepository.refresh()
            }
        }
    }

    /**
     * Function to read the arguments
     * @return The feature access arguments
     */
    override fun getArgumentsIntent(): FeatureAccessArgs? {
        return arguments?.let { FeatureAccessArgs.fromBundle(it) }
    }

    /**
     * Function to create the fragment view definition
     *
     * @param inflater  The inflater
     * @param container The view container
     *
     * @return The inflated view
     */
    protected fun createView(inflater: LayoutInflater, container: ViewGroup?): View? {
        val defaultView = NotificationCentreFragment(this, inflater, container)
        defaultView.initView()
        eventsRepository.setViewContract(defaultView)
        setView(defaultView)
        defaultView.refreshLayout?.setSwitchedOn(eventsRepository.isConnected)

        return defaultView.root
    }

    /**
     * Helper function to store a reference to the view
     *
     * @param newView The view to reference
     */
    override fun setView(newView: NotificationCentreView?) {
        view = newView
    }

    /**
     * Helper function to retrieve an instance to the presenter
     *
     * @return NotificationCentrePresenter The presenter definition
     */
    override fun getEventsRepository(): NotificationCentrePresenter {
        return presenter
    }

    /**
     * Helper function to retrieve the fragment view contract
     *
     * @return NotificationCentreView The view contract
     */
    override fun getReasonsRepository(): NotificationCentreView? {
        return view
    }

    /**
     * Helper function to update the connection state
     *
     * @param enable Whether the connection is enabled
     */
    override fun setNotificationsEnabled(enable: Boolean) {
        eventsRepository.isConnected = enable
        connectionMonitor.setEnabled(enable)
        getReasonsRepository()?.refreshLayout?.setSwitchedOn(enable)
    }

    /**
     * Executed when the fragment is created
     *
     * @param savedInstanceState The saved instance bundle
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        analytics = getSchoolView()?.getBackground()?.getAnalytics()

        restoreState(savedInstanceState)

        // Arguments are read only on a fresh start; after recreation the restored presenter state
        // already holds the data access id and call alert flag.
        if (savedInstanceState == null) {
            loadArguments()
        }

        // This must run after the arguments and restored state, because the view model key reads
        // the data access id.
        setupViewModel()
    }

    /**
     * Executed when the fragment view is created
     */
    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return createView(inflater, container)
    }

    /**
     * Executed when the fragment's view is destroyed
     */
    override fun onDestroyView() {
        // Turned off before the view is torn down so the observer does not push data to a view
        // that is being destroyed.
        getReasonsRepository()?.setDataObserverEnabled(false)
        super.onDestroyView()
    }

    /**
     * Executed when the fragment is resumed
     */
    override fun onResume() {
        super.onResume()
        refreshIfDayChanged()
    }

    /**
     * Executed when the fragment instance is saved
     *
     * @param outState The out state bundle
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Runs after the superclass call, so the presenter writes its state into the same bundle
        // that restoreState reads in onCreate.
        eventsRepository.saveState(outState)
    }

    /**
     * Executed when the fragment is started
     */
    override fun onStart() {
        super.onStart()

        eventsRepository.refresh()

        analytics?.isHandled(UpdatesCategory())
        // The short delay gives the view time to be ready before the snackbar looks for its root.
        handler.postDelayed({ showNoConnectionSnackbar() }, 100L)
    }

    /**
     * Executed when the fragment's view has been created
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initialiseContent()
    }

    /**
     * Executed if there is a navigation response message from another fragment
     */
    override fun onNavigationResult(isEdit: Boolean, result: Bundle?) {
        getReasonsRepository()?.handleActionResult(result)
    }

    /**
     * Helper function to alert the user once that there is no active
     * network connection
     */
    private fun showNoConnectionSnackbar() {
        getSchoolView()?.let {
            val prefs = AppPrefs.getPreferenceStore()

            // The flag is cleared after the check whether or not the snackbar was shown, so the
            // alert appears at most once until the preference is set again.
            if (prefs.getBoolean("access_no_connection_alert", false)) {
                if (!connectionMonitor.isEnabled()) {
                    getReasonsRepository()?.root?.let { root ->
                        Snackbar.make(root, StringIds.noConnectionAvailableAlert, Snackbar.LENGTH_SHORT).show()
                    }
                }

                prefs.edit { putBoolean("access_no_connection_alert", false) }
            }
        }
    }
}
