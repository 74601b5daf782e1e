/*
 * Shows the events of one submission through a model whose strategy, chosen from the host intent,
 * decides which ViewModel and app view are built. onCreate takes the pending intent and arguments
 * on first creation, restores saved state, then builds the ViewModel only if a strategy exists.
 * createView asks the same strategy for the view and attaches it to the model. The fragment
 * follows connectivity through a broadcast receiver registered in onResume and unregistered in
 * onPause, drives an options menu whose state follows the model's refreshing flag, and turns
 * document-picker, camera and navigation results into attachments or a submission retry.
 */
package com.priritec.workset.ui.fragments

import android.app.Activity
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.activity.result.ActivityResult
import androidx.core.content.FileProvider
import androidx.lifecycle.ViewModelProvider
import com.priritec.workset.ui.fragments.contracts.SubmissionEventsFragmentContract.ViewModel
import events.SubmissionViewEvent
import app.logging.LoggerHolder
import app.menu.MenuCallbacks
import optionsmenu.OptionsMenuHelper
import app.receivers.NetworkChangeNotifier
import app.submissions.view.SubmissionEventsPresenterContract as SubmissionEventsModel
import app.submissions.view.SubmissionEventsView
import shared.R
import app.fragments.state.SubmissionEventsPresenter
import app.analytics3.ErrorHandler
import uk.co.pelrevan.android.models.AppEntity
import uk.co.pelrevan.android.ui.fragments.BaseAppFragment
import uk.co.pelrevan.android.ui.fragments.intents.WorksetDetailsContentFragmentIntent
import uk.co.pelrevan.android.ui.fragments.intents.WorksetTeacherDetailsContentFragmentIntent
import uk.co.pelrevan.android.ui.fragments.viewModels.FragmentViewModelFactory
import app.navigation2.SubmissionArguments
import app.strategy.IntentStrategyProvider
import app.strategy.LegacyUserTypeStrategyFactory

class DefaultSubmissionEventsFragment :
    BaseAppFragment(),
    SubmissionEventsFragmentComponent,
    ViewTreeObserver.OnGlobalLayoutListener,
    NetworkChangeNotifier.Listener {

    /**
     * Set from outside through setListener and called once at the end of onCreate to inject this
     * fragment.
     */
    private var listener: SubmissionEventsFragmentComponent.SubmissionEventsInjector? = null
    private lateinit var viewModel: ViewModel
    private var appView: SubmissionEventsView? = null
    private val model: SubmissionEventsModel = SubmissionEventsPresenter()

    private var analytics: ErrorHandler? = null
    /**
     * Reassigned in onCreate, so the menu callbacks use the instance created there.
     */
    private var optionsMenuHelper: MenuCallbacks = OptionsMenuHelper(this)

    private val intentParser: IntentStrategyProvider = LegacyUserTypeStrategyFactory(this)

    /**
     * Registered with the host activity in onResume and unregistered in onPause; those two calls
     * must stay paired.
     */
    private val connectivityReceiver = NetworkChangeNotifier(this)

    fun parseArguments(): SubmissionArguments? {
        val args = this.arguments
        return if (args != null) {
            SubmissionArguments.fromBundle(args)
        } else null
    }

    override fun getEventsRepository(): SubmissionEventsModel {
        return model
    }

    override fun getDiscussionViewModel(): ViewModel {
        return this.viewModel
    }

    override fun getReasonsRepository(): SubmissionEventsView? {
        return this.appView
    }

    private fun initViewModel() {
        // Without a strategy no ViewModel is created and the lateinit property stays unset, so
        // getDiscussionViewModel would throw.
        getEventsRepository().getStrategy()?.let { strategy ->
            val factory = FragmentViewModelFactory(getAppContainer())

            setViewModel(strategy.requireViewModel(this, getAppContainer(), ViewModelProvider(this, factory)))

            getEventsRepository().bindViewModel(getDiscussionViewModel())
        }
    }

    private fun applyIntentData() {
        // Only acts when a pending intent exists; the strategy comes from the intent, and the
        // argument fields are copied only when an arguments bundle is present.
        getPendingIntent()?.let { intent ->
            getEventsRepository().setStrategy(intentParser.getStrategy(intent))

            parseArguments()?.let { args ->
                getEventsRepository().dataAccessId = args.dataAccessId
                getEventsRepository().setSubmission(args.submission)
                getEventsRepository().setSubmissionId(args.submissionId)
                getEventsRepository().setId(args.assignmentId)
                getEventsRepository().setTitle(args.assignmentType)
            }
        }
    }

    private fun loadInitialData() {
        getEventsRepository().initialize()

        // Navigation data is loaded only for strategies that support navigation results.
        if (getEventsRepository().getStrategy()?.isNavigationResultSupported() == true) {
            loadNavigationData()
        }
    }

    private fun restoreState(savedInstanceState: Bundle?) {
        getEventsRepository().restoreState(savedInstanceState)
    }

    protected fun createView(inflater: LayoutInflater, container: ViewGroup?): View? {
        // With no strategy the view is null, nothing is attached, and onCreateView returns null.
        val view = getEventsRepository().getStrategy()?.requireAppView(this, inflater, container)
        view?.registerCallbacks()
        if (view != null) getEventsRepository().attachView(view)

        setAppView(view)

        val viewTree = this.appView?.rootView?.viewTreeObserver
        viewTree?.addOnGlobalLayoutListener(this)

        this.appView?.getTitleView()?.setOnClickListener {
            onToggleClick(view)
        }

        return view?.rootView
    }

    /**
     * isEditable() is read as the current state: the title shows the label for the next action and
     * the inverse of that state is passed to setVisible.
     */
    private fun onToggleClick(view: SubmissionEventsView?) {
        if (getEventsRepository().isEditable()) {
            view?.getTitleView()?.setText(R.string.toggle_expand)
        } else {
            view?.getTitleView()?.setText(R.string.toggle_collapse)
        }

        getEventsRepository().setVisible(!getEventsRepository().isEditable())
    }

    fun onLongArgument(paramName: String, paramValue: Long) {
        // Only "dataAccessId" is handled; any other name is ignored.
        when (paramName) {
            "dataAccessId" -> getEventsRepository().dataAccessId = paramValue
        }
    }

    fun applyNavigationArguments(intent: AppEntity?) {
        if (intent is WorksetTeacherDetailsContentFragmentIntent) {
            val navigationArguments = intent.navigationArguments
            getEventsRepository().setId(navigationArguments.assignmentId)
            getEventsRepository().setTitle(navigationArguments.assignmentType)
        }
        if (intent is WorksetDetailsContentFragmentIntent) {
            val navigationArguments = intent.navigationArguments
            // This intent's assignmentId can be null, so 0L is stored in its place.
            getEventsRepository().setId(navigationArguments.assignmentId ?: 0L)
            getEventsRepository().setTitle(navigationArguments.assignmentType)
        }
    }

    fun setListener(l: SubmissionEventsFragmentComponent.SubmissionEventsInjector?) {
        this.listener = l
    }

    fun setAppView(appView: SubmissionEventsView?) {
        this.appView = appView
    }

    fun setViewModel(viewModel: ViewModel) {
        this.viewModel = viewModel
    }

    override fun onDataReceived(data: Bundle) {
        this.appView?.onRestoreState(data)
    }

    override fun onConnectionChanged(value: Boolean) {
        // Acts only on an actual change, so repeated broadcasts with the same value do nothing.
        if (getEventsRepository().isConnected() != value) {
            getEventsRepository().setConnected(value)

            if (getHostView() != null) {
                // The content view is hidden while connected and on layouts flagged to hide it
                val online =
                    (value ||
                            (resources.getBoolean(R.bool.is_tablet) &&
                                    resources.getBoolean(R.bool.is_landscape)) ||
                            (resources.getBoolean(R.bool.is_large_tablet)))
                this.appView?.getContentView()?.visibility = if (online) View.GONE else View.VISIBLE
            }

            this.appView?.setEnabled(value)
        }
    }

    override fun setVisibilityFlag(value: Boolean) {
        // On a change the options menu is invalidated, so onPrepareOptionsMenu re-reads
        // isRefreshing and updates the items.
        if (getEventsRepository().isRefreshing() != value) {
            getEventsRepository().setBusy(value)

            getHostActivity()?.invalidateOptionsMenu()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setHasOptionsMenu(true)

        // The pending intent is taken from the host only on first creation; applyIntentData must
        // run before initViewModel because it sets the strategy.
        if (savedInstanceState == null) {
            setPendingIntent(getHostView()?.intent)
            applyIntentData()
        }

        restoreState(savedInstanceState)

        initViewModel()

        analytics = getHostView()?.getBackground()?.getAnalytics()

        // Marks the model as loading when it was not already, before the view is created.
        if (!getEventsRepository().isLoading()) {
            getEventsRepository().setLoading(true)
        }

        this.optionsMenuHelper = OptionsMenuHelper(this)

        this.listener?.inject(this)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        this.optionsMenuHelper.createMenu(menu, inflater)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return createView(inflater, container)
    }

    override fun onGlobalLayout() {
        getEventsRepository().setLaidOut(true)

        this.appView?.updateLayout()

        val viewTree = this.appView?.rootView?.viewTreeObserver
        viewTree?.removeOnGlobalLayoutListener(this)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val result = this.optionsMenuHelper.onMenuItemSelected(item)
        // The helper gets the first chance; unhandled items fall through to the superclass.
        return if (!result) super.onOptionsItemSelected(item) else result
    }

    override fun onPause() {
        super.onPause()

        getHostActivity()?.unregisterReceiver(this.connectivityReceiver)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        this.optionsMenuHelper.updateMenu(menu, getEventsRepository().isRefreshing())
    }

    override fun onResume() {
        super.onResume()

        // Without a host activity no receiver is registered for this resume.
        getHostActivity()?.let { activity ->
            val intent = IntentFilter()
            intent.addAction("android.net.conn.CONNECTIVITY_CHANGE")
            activity.registerReceiver(this.connectivityReceiver, intent)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        getEventsRepository().saveState(outState)
    }

    override fun onStart() {
        super.onStart()

        getEventsRepository().reload()

        this.analytics?.isHandled(SubmissionViewEvent())
    }

    override fun onStop() {
        // The model unloads before the superclass stops, mirroring the reload in onStart.
        getEventsRepository().unload()
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        loadInitialData()
    }

    override fun isLocked(): Boolean {
        // Reports false when no view exists.
        return this.appView?.isChecked() ?: false
    }

    override fun onOpenDocumentResult(result: ActivityResult) {
        getHostView()?.let { host ->
            if (result.resultCode == Activity.RESULT_OK) {
                val resultData: Intent? = result.data
                val uri = resultData?.data
                if (uri != null) {
                    val assignment = getEventsRepository().getAssignment()
                    val id = assignment?.submissionIds?.firstOrNull()
                    if (id != null) {
                        // A persistable read grant keeps the picked URI readable across restarts;
                        // it is taken only when the result is OK, a URI came back and the
                        // assignment has a first submission id.
                        host.getContext().contentResolver.takePersistableUriPermission(
                            uri,
                            Intent.FLAG_GRANT_READ_URI_PERMISSION
                        )

                        this.appView?.showAttachment(uri, id)
                    }
                }
            }
        }
    }

    override fun onImageCaptureResult(result: ActivityResult) {
        getHostView()?.let { host ->
            if (result.resultCode == Activity.RESULT_OK && getEventsRepository().getTitleText() != null) {
                val internalId = getEventsRepository().getTitleText()
                val file = getBackground()?.getSyncScheduler()?.getCachedFile("camera", internalId)
                if (file != null) {
                    // A missing or empty file means nothing was captured, so no attachment is
                    // shown.
                    if (file.exists() && file.length() > 0) {
                        // The provider authority is the package name plus ".fileprovider".
                        val freshUri = FileProvider.getUriForFile(
                            host.getContext(), host.getContext().packageName + ".fileprovider", file
                        )

                        val assignment = getEventsRepository().getAssignment()
                        val id = assignment?.submissionIds?.firstOrNull()
                        if (freshUri != null && id != null) {
                            this.appView?.showAttachment(freshUri, id)
                        }
                    }
                }
            }
        }
    }

    override fun onNavigationResult(userAction: Boolean, result: Bundle?) {
        LoggerHolder.LoggerFactory.getLogger()
            .log(DefaultSubmissionEventsFragment::class.java.name, "Fragment result arrived")

        val assignment = getEventsRepository().getAssignment()
        val submission = getEventsRepository().getSubmission()
        // The submission's own id wins; otherwise the assignment's first submission id is used;
        // with neither the id is null.
        val submissionId = if (submission != null) {
            submission.id
        } else if (assignment != null) {
            assignment.submissionIds?.firstOrNull()
        } else null

        // A returned bundle is passed to the view; with no bundle the submission is retried, but
        // only when both the assignment and a submission id are known, and a null class group name
        // is sent as an empty string.
        if (result != null) {
            onDataReceived(result)
        } else {
            if (assignment != null && submissionId != null) {
                getDiscussionViewModel().retrySubmission(
                    assignment.teacherId,
                    assignment.teacherName,
                    assignment.id,
                    assignment.classGroupName ?: "",
                    assignment.dueOn,
                    assignment.assignmentType,
                    submissionId,
                    true
                )
            }
        }
    }
}
