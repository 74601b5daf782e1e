/*
 * Hosts a workset list screen whose data handling is delegated to a presenter and a URI-derived
 * strategy, while the fragment wires Android callbacks to them. During onCreate, launch arguments
 * and saved state are read, and the strategy's view model is bound. onCreateView asks the strategy
 * for the view holder that later callbacks reach through reasonsRepository. Menu callbacks drive
 * search, refresh and an incomplete-only switch. onStart and onResume act on shared-preference
 * flags and the date of the last load. Connectivity callbacks update the presenter and the
 * process-wide network state, and handler callbacks time the no-connection alert and the refresh
 * timeout.
 */
package com.priritec.workset.ui.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.Animation
import android.view.animation.TranslateAnimation

import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.SwitchCompat
import androidx.lifecycle.ViewModelProvider

import com.google.android.material.snackbar.Snackbar
import com.priritec.workset.ui.fragments.contracts.WorksetFragmentContract

import app.screen.WorksetSubmissionView
import app.model2.AppFeature
import app.navigation2.AlertDialogArguments
import app.navigation2.ClassGroupArguments
import app.navigation2.FeedUpdateMode
import app.submissions.view.EmptyStateHolder
import app.submissions.view.SubmissionsScreenModel
import app.ui.listeners4.IncompleteOnlyCheckedListener
import app.fragments.state.WorksetFragmentPresenter
import app.receivers.NetworkChangeNotifier
import app.strategy.UriStrategyFactory
import app.strategy.UriStrategyFactory2
import app.flag.NetworkConnectionState
import app.flag.NetworkState
import app.prefs.AppPrefs
import app.base2.MainView
import app.analytics.events.EventScreen
import events.GeneralEventScreen
import app.profile.bind.ActivityChildChangeSubscriber
import app.profile.bind.ChildChangeSubscriber
import adapter2.FilterableAdapter
import menus.MenuStateHelper
import app.menu.MenuStateUpdater
import app.navigation4.IdRes
import app.navigation4.LayoutIds
import app.navigation4.StringIds
import app.config.ItemIds

import java.util.Calendar

import uk.co.pelrevan.android.models.Profile
import uk.co.pelrevan.android.models.UserType
import uk.co.pelrevan.android.ui.actions.ShowPremiumAction
import uk.co.pelrevan.android.ui.fragments.BaseAppFragment
import uk.co.pelrevan.android.ui.fragments.intents.WorksetFragmentIntent
import uk.co.pelrevan.android.ui.fragments.viewModels.FragmentViewModelFactory

class DefaultWorksetFragment : BaseAppFragment(), WorksetSubmissionView,
    ViewTreeObserver.OnGlobalLayoutListener, NetworkChangeNotifier.Listener {

    /**
     * Assigned only in initViewModel when a strategy exists, so reading it before then, or when no
     * strategy was created, throws UninitializedPropertyAccessException.
     */
    lateinit var viewModel: WorksetFragmentContract.ViewModel
    /**
     * Returned by getEventsRepository, so every eventsRepository access in this class reaches this
     * one presenter for the fragment's lifetime.
     */
    private val presenter: SubmissionsScreenModel = WorksetFragmentPresenter()
    override fun getEventsRepository(): SubmissionsScreenModel = presenter
    private var reasonsRepository: EmptyStateHolder? = null
    override fun getReasonsRepository(): EmptyStateHolder? = reasonsRepository
    /**
     * Clears the refreshing state. onStart posts it with a 60-second delay and onStop cancels it,
     * so a refresh still running a minute after start is treated as finished.
     */
    private val completionAction: Runnable = Runnable { itemCreator() }
    override fun getCompletionAction(): Runnable = completionAction
    private val uriStrategyFactory: UriStrategyFactory2 = UriStrategyFactory(this)
    private val menuStateUpdater: MenuStateUpdater = MenuStateHelper()
    private val networkState: NetworkState = NetworkConnectionState.getInstance()

    private fun initViewModel() {
        // With no strategy the whole body is skipped, so the view model stays unset and the screen
        // model is never loaded here.
        eventsRepository.strategy?.let {
            val factory = ViewModelProvider(this, FragmentViewModelFactory(getAppContainer()))
            viewModel = it.requireViewModel(this, getAppContainer(), factory)
            eventsRepository.setViewModel(viewModel)
            // Falls back to 0 when there is no signed-in user.
            eventsRepository.profileAccessId = user?.id ?: 0L
            // On a first creation this runs before onCreateView, so reasonsRepository is still
            // null and this is skipped; createWorksetView sets the same switch state once the view
            // exists.
            reasonsRepository?.refreshLayout?.setSwitchedOn(eventsRepository.isConnected)
            // loadScreenModel sets isInitialized, so a restored presenter that was already
            // initialized is not loaded a second time.
            if (!eventsRepository.isInitialized) {
                loadScreenModel()
            }
        }
    }

    private fun promptWorksetAbility() {
        getSharedPreferences("uk.co.pelrevan.android.SatchelApp", Context.MODE_PRIVATE)?.let {
            // A missing key reads as false, so the search action fires on every start until that
            // flag is stored as true.
            if (!it.getBoolean("abilityWorkset.v2", false)) {
                reasonsRepository?.onSearch()
            }
        }
    }

    private fun applyLaunchArguments() {
        val intent = activity?.intent
        // The strategy chosen here decides the view model, view, menu and screen-model setup used
        // later, so it must be set before initViewModel runs.
        eventsRepository.strategy = uriStrategyFactory.createStrategy(getWorksetArguments()?.uri)
        intent?.extras?.let {
            val init = it.getBoolean("scrollRequired", false)
            // Only the intent extras are read here, not the fragment arguments, and a missing key
            // turns selection mode off.
            eventsRepository.isSelectionMode = init
        }
        val pending = AppPrefs.requireInstance()
        eventsRepository.isIncompleteOnlyFilterEnabled = pending.getBoolean("app.smhw.todoIncompleteOnlyEnabled", false)
        getWorksetArguments()?.let {
            eventsRepository.dataAccessId = it.dataAccessId
            eventsRepository.classGroup = it.classGroup
            eventsRepository.tabPosition = it.tabPosition
            eventsRepository.period = it.period
            eventsRepository.isDateFiltered = it.isDateFiltered
        }
    }

    private fun setupParentProfiles() {
        // Runs from onViewCreated, so the presenter is initialized only after createWorksetView
        // has attached the view.
        eventsRepository.initialize()
        user
            ?.takeIf { it.reducedType == UserType.PARENT }
            ?.let {
            // Parent accounts only: each child change builds an intent for that child with REPLACE
            // navigation, so the feed is swapped instead of stacked.
            ActivityChildChangeSubscriber().subscribeOnChildChanges(
                this, { innerData: Profile ->
                    WorksetFragmentIntent(
                        ClassGroupArguments(innerData.id, innerData),
                        user?.reducedType,
                        innerData.userAvatarImageUrl,
                        navType = FeedUpdateMode.REPLACE
                    )
                })
        }
        loadNavigationData()
    }

    private fun clearHierarchyListener() {
        if (schoolHost != null) {
            // Drops the slide-in listener set in onGlobalLayout, so children added after the first
            // layout appear without animation.
            reasonsRepository?.recyclerView?.setOnHierarchyChangeListener(null)
        }
    }

    private fun showNoConnectionAlert() {
        if (schoolHost == null) {
            return
        }
        val instance = AppPrefs.requireInstance()
        // The flag is cleared once it has been seen, whether or not the snackbar appeared, so one
        // request gives at most one alert and only while offline.
        if (instance.getBoolean("access_no_connection_alert", false)) {
            if (!networkState.isEnabled) {
                val view = reasonsRepository?.rootView
                view?.let {
                    Snackbar.make(it, StringIds.noConnection, Snackbar.LENGTH_SHORT)
                        .show()
                }
            }
            instance.edit(ClearNoConnectionFlagEditor)
        }
    }

    private fun restoreState(bundle: Bundle?) {
        eventsRepository.restoreState(bundle)
    }

    private fun loadScreenModel() {
        if (schoolHost == null || eventsRepository.strategy == null) {
            return
        }
        // Set before setup starts, so a second call through initViewModel does not repeat it.
        eventsRepository.isInitialized = true
        val data = token
        eventsRepository.strategy?.setupScreenModel(this, data)
    }

    private fun itemCreator() {
        eventsRepository.isRefreshing = false
    }

    // Re-applies the tab position when the data was loaded on an earlier day.
    private fun resetIfNewDay() {
        val millis = eventsRepository.dataLoadedMillis
        // A value of 0 or less means nothing has been loaded yet, so no day check is made.
        if (millis > 0L) {
            val load = Calendar.getInstance().apply { timeInMillis = millis }
            val current = Calendar.getInstance()
            // All three fields are compared, so a load on 5 March and a resume on 5 April still
            // count as different days.
            if (load.get(Calendar.DAY_OF_MONTH) != current.get(Calendar.DAY_OF_MONTH) ||
                load.get(Calendar.MONTH) != current.get(Calendar.MONTH) ||
                load.get(Calendar.YEAR) != current.get(Calendar.YEAR)) {
                eventsRepository.tabPosition = eventsRepository.tabPosition
                // Storing the current time makes the reset run at most once per calendar day.
                eventsRepository.dataLoadedMillis = current.timeInMillis
            }
        }
    }

    /**
     * Null when the fragment has no arguments bundle; callers then keep the presenter's defaults.
     */
    fun getWorksetArguments(): ClassGroupArguments? = arguments?.let {
        ClassGroupArguments.fromBundle(it)
    }

    /**
     * Creates the workset view through the current strategy and listens for its first layout.
     *
     * @param inflater The layout inflater object.
     * @param container The view group container for the returned view.
     * @return The root view of the workset, or null when the strategy gives no view.
     */
    protected fun createWorksetView(inflater: LayoutInflater, container: ViewGroup?): View? {
        val strategy = eventsRepository.strategy
        // This holder becomes the fragment-wide reasonsRepository, and menu, layout and connection
        // callbacks all reach the UI through it.
        val reasonsRepository = strategy?.requireAppView(this, inflater, container)
        reasonsRepository?.let {
            it.registerCallbacks()
            eventsRepository.attachView(it)
            it.refreshLayout?.setSwitchedOn(eventsRepository.isConnected)
        }
        // Assigned even when null, so a strategy that yields no view also clears any earlier
        // holder.
        this.reasonsRepository = reasonsRepository
        val rootView = reasonsRepository?.rootView
        rootView?.let {
            val viewTreeObserver = it.viewTreeObserver
            // onGlobalLayout removes this listener after its first run, so the entry animation
            // happens once per view creation.
            viewTreeObserver?.addOnGlobalLayoutListener(this)
        }
        strategy?.initUi(this)
        return reasonsRepository?.rootView
    }

    override fun onDataReceived(args: Bundle) {
        eventsRepository.handleAction(args)
    }

    override fun onConnectionChanged(connected: Boolean) {
        eventsRepository.isConnected = connected
        networkState.isEnabled = connected
        reasonsRepository?.refreshLayout?.setSwitchedOn(connected)
        // A reload is started only when the connection returns, no refresh is running and the
        // offline-upload flag is set; that flag is not cleared here, so later reconnects reload
        // again.
        if (connected && !eventsRepository.isRefreshing) {
            getSharedPreferences("uk.co.pelrevan.android.SatchelApp", Context.MODE_PRIVATE)?.let {
                if (it.getBoolean("access_offline_workset_upload", false)) {
                    eventsRepository.reload(true)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // Launch arguments are applied only on a fresh start; on recreation the saved bundle is
        // handed to restoreState instead.
        if (savedInstanceState == null) {
            applyLaunchArguments()
        }
        restoreState(savedInstanceState)
        initViewModel()
    }

    override fun onCreateOptionsMenu(menu: Menu, menuInflater: MenuInflater) {
        val strategy = eventsRepository.strategy ?: return
        strategy.createMenu(this, menu, menuInflater)
        val searchItem = menu.findItem(ItemIds.search)
        // The search item's action view is cast directly to SearchView, so the strategy's menu
        // must supply one.
        reasonsRepository?.searchView = searchItem.actionView as SearchView
        reasonsRepository?.searchView?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(s: String): Boolean {
                val adapter = reasonsRepository?.recyclerView?.adapter as? FilterableAdapter
                if (adapter != null) {
                    adapter.filter.filter(s)
                    eventsRepository.searchQuery = s
                    return true
                }
                return false
            }

            override fun onQueryTextChange(s: String): Boolean {
                val adapter = reasonsRepository?.recyclerView?.adapter as? FilterableAdapter
                // A non-null labelText makes one text change skip filtering; the label is then
                // cleared, so the next change filters normally.
                if (adapter != null && eventsRepository.labelText == null) {
                    adapter.filter.filter(s)
                    eventsRepository.searchQuery = s
                    return true
                }
                eventsRepository.labelText = null
                return false
            }
        })
        searchItem.setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
            override fun onMenuItemActionExpand(item: MenuItem): Boolean {
                val host = schoolHost
                if (host != null) {
                    // Expanding starts from an empty query, while collapsing sets it to null, so
                    // the presenter can tell an open empty search from a closed one.
                    eventsRepository.searchQuery = ""
                    eventsRepository.isExpandedSearch = true
                    token?.let {
                        // The analytics screen is picked by comparing the token's user type with
                        // the employee code, ignoring case.
                        val eventScreen = if (it.userType.equals(UserType.EMPLOYEE.code, true)) {
                            EventScreen(host.background)
                        } else {
                            GeneralEventScreen(host.background)
                        }
                        background?.let {
                            it.analytics?.isHandledBy(eventScreen)
                        }
                    }
                }
                return true
            }

            override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
                val host = schoolHost
                // The host is told to fall back only if the search was expanded through this
                // listener.
                if (host is MainView && eventsRepository.isExpandedSearch) {
                    host.viewModel.fallback()
                }
                eventsRepository.searchQuery = null
                eventsRepository.isExpandedSearch = false
                return true
            }
        })
        val networkItem = menu.findItem(ItemIds.incompleteOnly)
        if (networkItem != null) {
            reasonsRepository?.rootView
                ?.context
                ?.let {
                // The switch layout is inflated with the root view's context and no parent, so
                // nothing is attached until it becomes the item's action view.
                LayoutInflater.from(it).inflate(LayoutIds.menuIncompleteSwitch, null, false)
            }
                ?.let {
                networkItem.actionView = it
                reasonsRepository?.setSwitch(it.findViewById<SwitchCompat>(IdRes.incompleteSwitch))
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?): View? = createWorksetView(inflater, container)

    override fun onGlobalLayout() {
        // Runs on the first layout pass only, since the listener is removed at the end.
        eventsRepository.setUpdatePending(true)
        reasonsRepository?.updateLayout()
        if (eventsRepository.hasMore) {
            reasonsRepository?.startLayoutAnimation()
            reasonsRepository?.recyclerView
                ?.setOnHierarchyChangeListener(object : ViewGroup.OnHierarchyChangeListener {
                override fun onChildViewAdded(parent: View, child: View) {
                    val animation: Animation = TranslateAnimation(Animation.RELATIVE_TO_SELF, 1.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f
                    )
                    // The duration grows with the number of rows already present: with 5 children
                    // it is 500 + 5 × 20 = 600 ms. Each child slides in from one full width to the
                    // right.
                    animation.duration = 500L + (reasonsRepository
                        ?.recyclerView
                        ?.childCount ?: 0) * 20L
                    child.startAnimation(animation)
                }

                override fun onChildViewRemoved(parent: View, child: View) {}
            })
            // The listener is removed after 500 ms, so only children added during that window
            // animate.
            handler.postDelayed({ clearHierarchyListener() }, 500L)
        }
        reasonsRepository?.rootView
            ?.viewTreeObserver
            ?.removeOnGlobalLayoutListener(this)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            ItemIds.refresh -> {
                reasonsRepository?.onSearch()
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        val searchItem = menu.findItem(ItemIds.search)
        val networkItem = menu.findItem(ItemIds.incompleteOnly)
        val refreshItem = menu.findItem(ItemIds.refresh)
        searchItem?.let {
            menuStateUpdater.setMenuItemState(it, true, eventsRepository.isExpandedSearch)
        }
        networkItem?.let {
            it.isVisible = true
            it.actionView?.let {
                val switchCompat: SwitchCompat = it.findViewById(IdRes.incompleteSwitch)
                switchCompat.isChecked = eventsRepository.isIncompleteOnlyFilterEnabled
                // The incomplete-only switch shows on tab 0 only. A new listener is set on each
                // menu preparation, replacing the earlier one.
                switchCompat.visibility = if (eventsRepository.tabPosition == 0) View.VISIBLE
                else View.GONE
                switchCompat.setOnCheckedChangeListener(IncompleteOnlyCheckedListener(this))
            }
        }
        refreshItem?.let {
            it.isVisible = true
        }
    }

    override fun onResume() {
        super.onResume()
        // Checked on every resume, so returning to the screen on a later day reapplies the current
        // tab.
        resetIfNewDay()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        eventsRepository.saveState(outState)
    }

    override fun onStart() {
        super.onStart()
        promptWorksetAbility()
        val instance = AppPrefs.requireInstance()
        // Either flag forces a full reload once; both flags are then cleared, so the next start
        // does not reload again.
        val shouldCleanState = instance.getBoolean("access_widget_used", false) ||
            instance.getBoolean("access_create_homework_used", false)
        if (shouldCleanState) {
            eventsRepository.reload(true)
            AppPrefs.requireInstance().edit(ClearWidgetFlagsEditor)
        }
        eventsRepository.refresh()
        getParentTodoBannerManager()?.let { manager ->
            if (manager.isActive) {
                val banner = manager.model
                eventsRepository.sessionContext = banner
                banner?.takeIf { it.isOngoing }?.let { model ->
                    schoolHost?.let { host ->
                        val userPrefs = host.background.userPreferences(user?.id ?: 0L)
                        // The banner stays ongoing only if its timestamp is newer than the last
                        // dismissed one. With nothing dismissed the stored value is 0, so any
                        // positive timestamp keeps it; timestamp 7 with 7 dismissed hides it.
                        model.isOngoing = model.timestamp > userPrefs.getLong(
                            "app.satchel.parentTodoBannerDismissedVersionId", 0L)
                    }
                }
            }
        }
        // Delayed by 100 ms instead of run at once; the alert itself returns early if the fragment
        // has no host by then.
        handler.postDelayed({ showNoConnectionAlert() }, 100L)
        if (eventsRepository.isRefreshing) {
            handler.postDelayed(completionAction, 60000L)
        }
    }

    override fun onStop() {
        // Cancels the pending timeout so it cannot fire while the fragment is stopped; onStart
        // posts it again if a refresh is still running.
        handler.removeCallbacks(completionAction)
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupParentProfiles()
    }

    override fun onNavigationResult(success: Boolean, result: Bundle?) {
        // Reloads whether or not the navigation succeeded, then passes the result bundle to the
        // view holder.
        eventsRepository.reload(true)
        reasonsRepository?.onRestoreState(result)
    }

    override fun showMessage(action: String?) {
        // Title and message may be null, when no action text is given or the fragment has no
        // context.
        val personalizationDialog = AlertDialogArguments(eventsRepository.dataAccessId,
            title = action,
            message = context?.getString(StringIds.premiumMessage),
            positiveButtonAction = ShowPremiumAction(AppFeature.CUSTOM_TODOS.x),
            positiveButtonText = context?.getString(StringIds.premiumAction))
        schoolHost?.showFragment(personalizationDialog)
    }
}
