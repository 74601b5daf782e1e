/*
 * Shows a discussion screen whose view model and view both come from a strategy picked from the
 * pending intent, while a presenter held in state does the work. onCreate picks the strategy,
 * restores saved state and binds the view model. onCreateView asks the strategy for the view and
 * attaches it to the presenter. onViewCreated fetches analytics from the host, hooks a one-shot
 * layout listener, marks loading and lets the injector callback act on the fragment. While the
 * fragment is resumed, a connectivity receiver drives the presenter's auto-refresh flag, and on
 * first layout rows added within 500 ms slide in from the right.
 */
package com.priritec.workset.ui.fragments

import app.analytics3.ErrorHandler
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import androidx.lifecycle.ViewModelProvider
import com.priritec.workset.ui.fragments.contracts.DiscussionFragmentContract
import app.screentitles.ScreenViewEvent
import app.strategy.IntentStrategyFactory
import app.strategy.UserTypeStrategyFactory
import app.logging.LoggerHolder
import app.submissions.view.DiscussionPresenterContract
import app.submissions.view.DiscussionView
import app.fragments.state.DiscussionPresenter
import app.receivers.NetworkChangeNotifier
import uk.co.pelrevan.android.models.AppEntity
import uk.co.pelrevan.android.ui.fragments.BaseAppFragment
import uk.co.pelrevan.android.ui.fragments.intents.WorksetDetailsContentFragmentIntent
import uk.co.pelrevan.android.ui.fragments.intents.WorksetTeacherDetailsContentFragmentIntent
import uk.co.pelrevan.android.ui.fragments.viewModels.FragmentViewModelFactory

/**
 * Discussion fragment.
 */
class DefaultDiscussionFragment : BaseAppFragment(),
    DiscussionFragmentComponent, ViewTreeObserver.OnGlobalLayoutListener, NetworkChangeNotifier.Listener {

    private val state: DiscussionPresenterContract = DiscussionPresenter()
    private val intentParser: IntentStrategyFactory = UserTypeStrategyFactory(this)
    private val connectivityReceiver = NetworkChangeNotifier(this)
    private var reasonsRepository: DiscussionView? = null

    private var analytics: ErrorHandler? = null
    private lateinit var discussionViewModel: DiscussionFragmentContract.ViewModel
    var listener: DiscussionFragmentComponent.DiscussionInjector? = null

    override fun getReasonsRepository(): DiscussionView? = reasonsRepository

    override fun getDiscussionViewModel(): DiscussionFragmentContract.ViewModel = discussionViewModel

    override fun getEventsRepository(): DiscussionPresenterContract = state

    /**
     * Only stored; its inject runs in onViewCreated, so a callback set after the view exists is
     * not used until the view is created again.
     */
    override fun setCallback(callback: DiscussionFragmentComponent.DiscussionInjector) {
        listener = callback
    }

    override fun onConnectionChanged(isConnected: Boolean) {
        // Writes only on a change, so repeated broadcasts with the same connectivity leave the
        // presenter untouched.
        if (state.isAutoRefresh != isConnected) {
            state.isAutoRefresh = isConnected
        }
    }

    override fun setVisibilityFlag(isVisible: Boolean) {
        // Acts only when the value differs from isRefreshing; invalidating the menu makes the host
        // prepare it again for the new busy state.
        if (state.isRefreshing != isVisible) {
            state.setBusy(isVisible)
            getHostActivity()?.invalidateOptionsMenu()
        }
    }

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        setHasOptionsMenu(true)
        // Must come first: initViewModel and createContentView both read state.strategy and do
        // nothing when it is null, which leaves discussionViewModel uninitialized and the view
        // null.
        applyIntentArguments()
        restoreState(savedState)
        initViewModel()
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedState: Bundle?): View? {
        return createContentView(inflater, container)
    }

    override fun onStart() {
        super.onStart()
        state.refresh()

        // analytics is set in onViewCreated; while it is null the screen-view event is skipped.
        analytics?.isHandled(ScreenViewEvent())
    }

    override fun onViewCreated(view: View, savedState: Bundle?) {
        super.onViewCreated(view, savedState)
        resetUi()

        // get analytics from the hosting activity
        analytics = appHost?.background?.analytics

        // Registered here and removed at the end of onGlobalLayout, so the entrance animation
        // setup runs once per created view.
        reasonsRepository?.rootView?.viewTreeObserver?.addOnGlobalLayoutListener(this)

        if (!state.isLoading) {
            state.isLoading = true
        }

        listener?.inject(this)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        state.saveState(outState)
    }

    override fun onDataReceived(arguments: Bundle) {
        val appView = reasonsRepository
        // Hands the bundle to the view, not the presenter; nothing happens before the view exists.
        appView?.onRestoreState(arguments)
    }

    override fun onGlobalLayout() {
        state.setVisible(true)
        reasonsRepository?.prepareLayout()

        // Rows are animated only when hasMore() is true; otherwise the listener just marks the
        // screen visible and prepares the layout.
        if (state.hasMore()) {
            reasonsRepository?.beginTransition()
            val recyclerView = reasonsRepository?.recyclerView

            recyclerView?.setOnHierarchyChangeListener(object : ViewGroup.OnHierarchyChangeListener {
                override fun onChildViewAdded(parent: View, child: View) {
                    // Each added row starts one own width to the right of its place and slides to
                    // its final position, with no vertical movement.
                    val animate = TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f)
                    // Duration falls 20 ms per existing child, e.g. 600 ms for the first row and
                    // 400 ms with ten rows; from 30 children on it is zero.
                    val delay = 600 - (reasonsRepository?.recyclerView?.childCount ?: 0) * 20
                    animate.duration = delay.coerceAtLeast(0).toLong()
                    child.startAnimation(animate)
                }

                override fun onChildViewRemoved(parent: View, child: View) {

                }
            })

            // After 500 ms the hierarchy listener is removed, so only rows added in that window
            // animate; the isAdded check skips this once the fragment is no longer attached.
            val runnable = Runnable {
                if (isAdded) {
                    val appView = reasonsRepository

                    appView?.recyclerView?.setOnHierarchyChangeListener(null)
                }
            }

            handler.postDelayed(runnable, 500)
        }

        val rootView = reasonsRepository?.rootView
        rootView?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
    }

    override fun onNavigationResult(success: Boolean, arguments: Bundle?) {
        LoggerHolder.LoggerFactory.create().log(DefaultDiscussionFragment::class.java.simpleName,
                "Fragment result arrived")
    }

    override fun onStop() {
        // The presenter unloads before the base fragment handles its stop.
        state.unload()
        super.onStop()
    }

    override fun onPause() {
        super.onPause()
        // Pairs with the registration in onResume, so the receiver is registered only between
        // resume and pause.
        getHostActivity()?.unregisterReceiver(connectivityReceiver)
    }

    override fun onResume() {
        super.onResume()
        val context = getHostActivity()
        val filter = IntentFilter()
        // The platform's connectivity-change broadcast action.
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE")

        context?.registerReceiver(connectivityReceiver, filter)
    }

    /**
     * Applies a long-valued argument.
     *
     * @param key   argument key
     * @param value argument value
     */
    fun setLongArgument(key: String, value: Long) {
        // Only "dataAccessId" is applied; any other key is ignored.
        when (key) {
            "dataAccessId" -> state.dataAccessId = value
            else -> return
        }
    }

    /**
     * Applies navigation arguments.
     *
     * @param entity entity with arguments
     */
    fun applyNavigation(entity: AppEntity?) {
        // The details intent carries a nullable assignment id; when it is null, neither id nor
        // title is applied, whereas the teacher branch assigns both directly.
        if (entity is WorksetDetailsContentFragmentIntent) {
            val data = entity.navigationArguments

            val assignmentId = data.assignmentId
            assignmentId?.let {
                val id = java.lang.Long.valueOf(assignmentId)
                state.id = id
                state.setTitle(data.assignmentType)
            }
        } else if (entity is WorksetTeacherDetailsContentFragmentIntent) {
            val data = entity.navigationArguments

            state.id = data.assignmentId
            state.setTitle(data.assignmentType)
        }
    }

    private fun applyIntentArguments() {
        val intent = getPendingIntent()
        state.strategy = intentParser.createStrategy(intent)
    }

    private fun initViewModel() {
        val strategy = state.strategy

        if (strategy != null) {
            val factory = FragmentViewModelFactory(appContainer)
            val modelProvider = ViewModelProvider(this, factory)
            val viewModel = strategy.requireViewModel(this,
                    appContainer,
                    modelProvider)

            discussionViewModel = viewModel

            state.bindViewModel(discussionViewModel)
        }
    }

    private fun resetUi() {
        state.onViewCreated()
    }

    protected fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View? {
        val strategy = state.strategy
        val appView = strategy?.requireAppView(this, inflater, container)
        if (appView != null) {
            appView.buildViews()
            state.attachView(appView)
        }

        // appView is null when no strategy exists; reasonsRepository then becomes null and the
        // method returns no view.
        reasonsRepository = appView?.also { reasonsRepository = it }

        return appView?.rootView
    }

    private fun restoreState(savedState: Bundle?) {
        state.restoreState(savedState)
    }
}
