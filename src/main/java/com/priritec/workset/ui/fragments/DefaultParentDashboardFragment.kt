/*
 * Hosts a parent dashboard screen whose state lives in a per-fragment model object that the view,
 * the ViewModel and the lifecycle callbacks all read and write. onCreate applies arguments (first
 * creation only) and restores saved state before building the ViewModel, because the ViewModel key
 * and the first refresh depend on the model's dataAccessId and loading flag. createView builds the
 * app view, attaches it to the model and waits for one global layout pass. onStart reloads the
 * model, logs a view event, subscribes to settings invalidation and pushes banner data into the
 * model and view; onResume checks whether the stored day has rolled over.
 */
package com.priritec.workset.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.lifecycle.ViewModelProvider
import com.priritec.workset.ui.fragments.appViews.DefaultParentDashboardFragmentAppView
import com.priritec.workset.ui.fragments.contracts.ParentDashboardFragmentContract
import com.priritec.workset.ui.fragments.viewModels.ParentDashboardViewModel
import app.screen.WorksetTeacherView
import events.DashboardViewEvent
import java.util.Calendar
import app.navigation2.FeatureAccessArguments
import app.navigation2.FeedUpdateMode
import app.profile.bind.ActivityChildChangeSubscriber
import app.profile.bind.ChildChangeSubscriber
import app.receivers.NetworkChangeNotifier
import app.repository3.ProfileRepository
import app.repository3.TodoRepository
import app.submissions.view.ParentDashboardPresenterContract as ParentDashboardModel
import screens.ParentDashboardView
import app.fragments.state.ParentDashboardState
import uk.co.pelrevan.android.ui.fragments.BaseAppFragment
import uk.co.pelrevan.android.ui.fragments.intents.ParentDashboardFragmentIntent
import uk.co.pelrevan.android.ui.fragments.viewModels.FragmentViewModelFactory

class DefaultParentDashboardFragment :
    BaseAppFragment(),
    WorksetTeacherView,
    ViewTreeObserver.OnGlobalLayoutListener,
    NetworkChangeNotifier.Listener {

    /**
     * Assigned only in onCreate through setupViewModel, so calling getDiscussionViewModel before
     * onCreate throws because the property is still uninitialised.
     */
    private lateinit var viewModel: ParentDashboardFragmentContract.ViewModel
    /**
     * Null until createView runs, so every caller goes through safe calls.
     */
    private var appView: ParentDashboardView? = null
    /**
     * One model per fragment instance; it survives view recreation and carries state across
     * process death through saveState and restoreState.
     */
    private val model: ParentDashboardModel = ParentDashboardState()

    fun parseArguments(): FeatureAccessArguments? {
        val args = this.arguments
        // Returns null when the fragment was created without an arguments bundle.
        return if (args != null) FeatureAccessArguments.fromBundle(args) else null
    }

    override fun getEventsRepository(): ParentDashboardModel {
        return model
    }

    override fun getReasonsRepository(): ParentDashboardView? {
        return this.appView
    }

    override fun getDiscussionViewModel(): ParentDashboardFragmentContract.ViewModel {
        return this.viewModel
    }

    /**
     * The view registers its callbacks and is attached to the model before it is stored, and it
     * reads the connection flag and strategy from the model so it starts in step with it.
     */
    protected fun createView(inflater: LayoutInflater, container: ViewGroup?): View? {
        val view = DefaultParentDashboardFragmentAppView(this, inflater, container)
        view.registerCallbacks()

        val viewTree = view.rootView.viewTreeObserver
        viewTree?.addOnGlobalLayoutListener(this)

        getEventsRepository().attachView(view)

        setAppView(view)
        view.getRefreshLayout()?.setSwitchedOn(getEventsRepository().isConnected())
        view.setStrategy(getEventsRepository().getStrategy())
        return view.rootView
    }

    override fun setAppView(appView: ParentDashboardView?) {
        this.appView = appView
    }

    override fun setViewModel(viewModel: ParentDashboardFragmentContract.ViewModel) {
        this.viewModel = viewModel
    }

    private fun setupViewModel() {
        val factory = FragmentViewModelFactory(getAppContainer())
        val provider = ViewModelProvider(this, factory)

        // The key joins the contract class name and dataAccessId, e.g. "…ViewModel:42", so each
        // data access id gets its own ViewModel in the store; dataAccessId must already be set,
        // which is why onCreate calls applyArguments and restoreState first.
        val modelId =
            ParentDashboardFragmentContract.ViewModel::class.java.name + ':' + getEventsRepository().dataAccessId
        setViewModel(
            provider.get(
                modelId,
                ParentDashboardViewModel::class.java
            )
        )
        getDiscussionViewModel().initializeRepositories(ProfileRepository(getAppContainer()), TodoRepository(getAppContainer()))

        getEventsRepository().bindViewModel(getDiscussionViewModel())

        // appView is normally still null here because onCreate runs before createView, so these
        // calls are skipped and createView applies the same values itself.
        getReasonsRepository()?.getRefreshLayout()?.setSwitchedOn(getEventsRepository().isConnected())
        getReasonsRepository()?.setStrategy(getEventsRepository().getStrategy())

        // Starts a refresh only when the model is not already loading, e.g. after a restore that
        // left isLoading true.
        if (!getEventsRepository().isLoading) {
            refreshData()
        }
    }

    private fun applyArguments() {
        val args = parseArguments()
        if (args != null) {
            getEventsRepository().dataAccessId = args.dataAccessId
        }
    }

    private fun setupProfileSelection() {
        // The model is initialised before the child-change subscription, and navigation data loads
        // last.
        getEventsRepository().initialize()

        ActivityChildChangeSubscriber().subscribeOnChildChanges(this, { profile ->
            val user = getUser()
            ParentDashboardFragmentIntent(
                FeatureAccessArguments(profile.id, profile),
                user?.getReducedType(),
                profile.getUserAvatarImageUrl(),
                FeedUpdateMode.REPLACE
            )
        })

        loadNavigationData()
    }

    private fun restoreState(savedInstanceState: Bundle?) {
        getEventsRepository().restoreState(savedInstanceState)
    }

    private fun updateBanner() {
        val dashboardBannerManager = getParentDashboardBannerManager()
        if (dashboardBannerManager?.isEnabled() == true) {
            val notificationData = dashboardBannerManager.getData()

            getEventsRepository().setStrategy(notificationData)

            val user = getUser()
            if (user != null && notificationData?.isSilent == true) {
                // Compare the banner version with the last version the user dismissed
                val prefs = getSchoolHost()?.getBackground()?.userPreferences(user.id)
                // isSilent stays true only when the banner timestamp is newer than the dismissed
                // version stored in preferences; e.g. timestamp 5 against stored 3 gives true,
                // against stored 5 gives false; a missing preference or preferences object counts
                // as 0.
                notificationData.isSilent = notificationData.timestamp > (prefs?.getLong(
                    "app.satchel.parentDashboardBannerDismissedVersionId", 0L
                ) ?: 0L)
            }
        }

        // Runs even when the banner manager is absent or disabled, so the view always shows the
        // model's current strategy.
        this.appView?.setStrategy(getEventsRepository().getStrategy())
    }

    private fun refreshData() {
        if (getSchoolHost() != null) {
            // Without a school host the flag is left unchanged.
            getEventsRepository().isLoading = true
        }
    }

    /**
     * Resets the stored timestamp when the day has changed since it was recorded
     */
    private fun checkDateChange() {
        // Validate timestamp and possible date change
        val timestamp = getEventsRepository().id
        // A zero or negative value means no timestamp was recorded, so nothing is checked.
        if (timestamp > 0) {
            val timestampCal = Calendar.getInstance()
            timestampCal.timeInMillis = timestamp
            val currentCal = Calendar.getInstance()

            // Day, month and year are compared in the default time zone; e.g. a timestamp from
            // 23:00 yesterday differs in day and is replaced with now, while one from 08:00 today
            // is kept.
            if ((timestampCal.get(Calendar.DAY_OF_MONTH) != currentCal.get(Calendar.DAY_OF_MONTH)) ||
                (timestampCal.get(Calendar.MONTH) != currentCal.get(Calendar.MONTH)) ||
                (timestampCal.get(Calendar.YEAR) != currentCal.get(Calendar.YEAR))
            ) {
                getEventsRepository().id = currentCal.timeInMillis
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Arguments are applied only on first creation; after recreation the model's saved state
        // supplies dataAccessId instead.
        if (savedInstanceState == null) {
            applyArguments()
        }

        restoreState(savedInstanceState)

        setupViewModel()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return createView(inflater, container)
    }

    override fun onGlobalLayout() {
        // The listener removes itself after the first layout pass, so updateLayout runs once per
        // created view.
        this.appView?.updateLayout()

        val viewTree = this.appView?.rootView?.viewTreeObserver
        viewTree?.removeOnGlobalLayoutListener(this)
    }

    override fun onStart() {
        super.onStart()

        getEventsRepository().reload()

        getSchoolHost()?.getBackground()?.getAnalytics()?.isHandled(DashboardViewEvent())

        // Observed with the fragment as lifecycle owner, so each emission triggers refreshData
        // while the fragment is started.
        getSchoolHost()?.getViewModel()?.getInvalidateSettingsCommand()?.observe(this) { refreshData() }
        updateBanner()
    }

    override fun onResume() {
        super.onResume()
        checkDateChange()
    }

    override fun onConnectionChanged(value: Boolean) {
        // Updates the model first, then the refresh control on the view if one exists.
        getEventsRepository().setConnected(value)
        getReasonsRepository()?.getRefreshLayout()?.setSwitchedOn(value)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        getEventsRepository().saveState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupProfileSelection()
    }

    override fun onNavigationResult(userAction: Boolean, result: Bundle?) {
        // Re-enables the model before the returned bundle, possibly null, is passed to the view.
        getEventsRepository().setEnabled(true)

        this.appView?.onRestoreState(result)
    }
}
