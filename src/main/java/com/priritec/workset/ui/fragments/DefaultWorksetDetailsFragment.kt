/*
 * Shows one workset's details and coordinates a state object, a view model and a presenter built
 * with the view. In onCreate, saved state is restored before initialize. initialize keys the view
 * model by dataAccessId, injects its repositories, binds it to the state, picks up an incoming
 * share and chooses a strategy by user type. onStart reloads the state, applies connectivity and
 * the parent banner's dismissal, and onStop unloads it. createView attaches the presenter,
 * registers a one-shot layout listener and notifies the load listener. Activity results with
 * specific codes re-enable the state through a posted handler callback, and document or camera
 * results show the file as an attachment on the first submission.
 */
package com.priritec.workset.ui.fragments

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver

import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.FileProvider
import androidx.lifecycle.ViewModelProvider

import com.priritec.workset.ui.fragments.contracts.WorksetDetailsFragmentContract
import com.priritec.workset.ui.fragments.models.data.WorksetReceiverItem
import com.priritec.workset.ui.fragments.strategies.HiddenTakeButtonStrategy
import com.priritec.workset.ui.fragments.strategies.QuizWorksetStrategy
import com.priritec.workset.ui.fragments.viewModels.DefaultWorksetDetailsFragmentViewModel

import app.base2.SchoolView as AppActivity
import app.submissions.view.WorksetDetailsView
import detailcontracts.WorksetState
import app.fragments.state.WorksetDetailsPresenter as WorksetDetailState
import detailviews.WorksetDetailPresenter
import app.menu.MenuCallbacks
import app.quiz.submissions.QuizSubmissionQuestionRepository
import app.repository3.AssignmentRepository2
import app.repository3.AttachmentRepository2
import app.repository3.BadgesRepository
import app.repository3.BookstoreContentIdsRepository
import app.repository3.BookstoreContentsRepository
import app.repository3.HomeworkTrayLoader
import app.repository3.SubmissionRepository
import app.repository3.SubmissionVersionRepository
import app.repository3.TodoRepository
import worksetmenus.WorksetMenuCallbacks

import uk.co.pelrevan.android.db.entities.Assignment
import uk.co.pelrevan.android.models.AppEntity
import uk.co.pelrevan.android.models.SharedItem
import uk.co.pelrevan.android.models.UserType
import uk.co.pelrevan.android.ui.fragments.BaseAppFragment
import uk.co.pelrevan.android.ui.fragments.intents.WorksetDetailsContentFragmentIntent
import uk.co.pelrevan.android.ui.fragments.viewModels.FragmentViewModelFactory

class DefaultWorksetDetailsFragment : BaseAppFragment(), WorksetDetailsFragmentComponent,
    ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Menu creation, updates and item handling are all passed to this delegate.
     */
    private val menuDelegate: MenuCallbacks = WorksetMenuCallbacks(this)
    /**
     * Null until createView runs; every presenter call in this class is null-safe for that window.
     */
    private var presenter: WorksetDetailsView? = null
    
    private val state: WorksetState = WorksetDetailState()
    
    /**
     * Set in initialize during onCreate; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: WorksetDetailsFragmentContract.ViewModel

    /**
     * Called with this fragment from refreshWorkset; it must be set beforehand or the refresh does
     * nothing.
     */
    private var dismissListener: WorksetDetailsFragmentComponent.WorksetContentInjector? = null
    /**
     * Called at the end of createView, so it must be set before the view is created to receive the
     * fragment.
     */
    private var loadListener: WorksetDetailsFragmentComponent.WorksetViewInjector? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setHasOptionsMenu(true)

        // Restoring first lets initialize build the view model key from the restored dataAccessId.
        restoreState(savedInstanceState)
        initialize()
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        // The title-visibility flag decides how the delegate updates the menu each time the menu
        // is prepared.
        menuDelegate.updateMenu(menu, getEventsRepository().getIsTitleVisible())
    }

    @Suppress("DEPRECATION")
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        menuDelegate.createMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val success = menuDelegate.onMenuItemSelected(item)

        // Unhandled items fall back to the superclass; handled ones always return true.
        return if (!success) {
            super.onOptionsItemSelected(item)
        } else {
            success
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return createView(inflater, container)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        state.saveState(outState)
    }

    override fun onStart() {
        super.onStart()

        // Connectivity is re-read on every start, and setConnected updates it while the fragment
        // is added.
        getEventsRepository().setUserVisible(isNetworkAvailable())

        getEventsRepository().reload()

        // read parent task details banner
        val bannerManager = getParentTaskDetailsBannerManager()

        // setStrategy is called even when the manager returns no banner. Dismissal is checked only
        // for banners that are dismissible.
        if (bannerManager != null && bannerManager.isAvailable()) {
            val banner = bannerManager.getBanner()

            getEventsRepository().setStrategy(banner)

            if (banner != null && banner.isDismissible()) {
                val currentActivity = appHost

                if (currentActivity != null) {
                    val activityBackground = currentActivity.background
                    val currentUser = user
                    // With no signed-in user the preferences are opened under id 0.
                    val timestamps = activityBackground.userPreferences(currentUser?.id?.toLong() ?: 0L)

                    // The banner counts as dismissed only when its version id is not greater than the
                    // stored dismissed version id; with nothing stored the default 0 is used, so
                    // any positive version id is shown.
                    banner.setDismissed(banner.getVersionId() <= timestamps.getLong("app.satchel.parentTaskDetailsBannerDismissedVersionId", 0L))
                }
            }
        }

        // The active flag is cleared on every start.
        if (isActive()) {
            setActive(false)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        loadData()
    }

    override fun onStop() {
        // The state is unloaded before the superclass stops the fragment.
        getEventsRepository().unload()

        super.onStop()
    }

    private fun updateRefreshing() {
        // Mirrors the state's refreshing flag onto the presenter's refresh layout; nothing happens
        // without a presenter.
        getReasonsRepository()?.refreshLayout?.isRefreshing = getEventsRepository().isRefreshingState()
    }

    override fun getEventsRepository(): WorksetState {
        return state
    }

    override fun getReasonsRepository(): WorksetDetailsView? {
        return presenter
    }

    fun setReasonsRepository(presenter: WorksetDetailsView?) {
        this.presenter = presenter
    }

    override fun onDataReceived(data: Bundle) {
        presenter?.onRestoreState(data)
    }

    override fun onNavigationResult(result: Boolean, state: Bundle?) {
        // The bundle is passed on even when null.
        presenter?.onRestoreState(state)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)

        if (appHost != null) {
            // Only request codes 1003 and 1004 trigger a refresh. Posting defers it past the
            // current callback, and refreshOnResult then checks isAdded again because the fragment
            // may have detached meanwhile.
            if ((requestCode == 1003 || requestCode == 1004)) {
                handler.post {
                    refreshOnResult()
                }
            }
        }
    }

    /**
     * Runs once per view: it marks the state as laid out and captures transition bounds. It clears
     * the transition when hasMore reports true, then removes itself.
     */
    override fun onGlobalLayout() {
        getEventsRepository().setLaidOut(true)
        getReasonsRepository()?.captureTransitionBounds()

        if (getEventsRepository().hasMore()) {
            getReasonsRepository()?.clearTransition()
        }
        getReasonsRepository()?.rootView?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
    }

    override fun getDiscussionViewModel(): WorksetDetailsFragmentContract.ViewModel {
        return viewModel
    }

    fun setDiscussionViewModel(viewModel: WorksetDetailsFragmentContract.ViewModel) {
        this.viewModel = viewModel
    }

    fun setLoadListener(client: WorksetDetailsFragmentComponent.WorksetViewInjector?) {
        loadListener = client
    }

    fun setDismissListener(client: WorksetDetailsFragmentComponent.WorksetContentInjector?) {
        dismissListener = client
    }

    fun setConnected(value: Boolean) {
        // Ignored while the fragment is not added.
        if (isAdded) {
            getEventsRepository().setUserVisible(value)
        }
    }

    override fun setVisibilityFlag(value: Boolean) {
        // Returns early when the title-visibility flag already equals the value. Otherwise it sets
        // the busy flag and invalidates the menu so onPrepareOptionsMenu runs again.
        if (getEventsRepository().getIsTitleVisible() == value) {
            return
        }

        getEventsRepository().setBusy(value)
        activity?.invalidateOptionsMenu()
    }

    /**
     * The order matters here. updateRefreshing needs the stored presenter, and the layout listener
     * and load listener see a fully attached view.
     */
    protected fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        val inflatedPresenter = WorksetDetailPresenter(this, inflater, container)
        inflatedPresenter.initViews()
        getEventsRepository().attachView(inflatedPresenter)

        presenter = inflatedPresenter

        updateRefreshing()

        // watch the layout
        inflatedPresenter.root.viewTreeObserver?.addOnGlobalLayoutListener(this)

        loadListener?.injectView(this)

        return inflatedPresenter.root
    }

    override fun refreshWorkset() {
        dismissListener?.injectContent(this)
    }

    override fun showAssignment(assignment: Assignment?, loadStudyNotes: Boolean) {
        // Requires the fragment to be added, an assignment, loadStudyNotes false and an existing
        // workset item. Only finishedAllAttempts is copied before the data is marked loaded.
        if (isAdded && assignment != null && !loadStudyNotes && getEventsRepository().getWorksetItem() != null) {
            getEventsRepository().getWorksetItem()?.isFinishedAllAttempts = assignment.finishedAllAttempts

            getEventsRepository().setDataLoaded(true, false)
        }
    }

    fun onArgumentReceived(name: String, value: Long) {
        // Only the "dataAccessId" name is handled; any other name is ignored.
        if (name == "dataAccessId") {
            getEventsRepository().dataAccessId = value
        }
    }

    fun onEntityNavigated(entity: AppEntity?) {
        // Entities of any other type are ignored.
        val navigatorEntity = entity as? WorksetDetailsContentFragmentIntent ?: return
        val todoId = navigatorEntity.navigationArguments.todoId
        val assignmentId = navigatorEntity.navigationArguments.assignmentId
        val itemType = navigatorEntity.navigationArguments.assignmentType
        val isHomework = navigatorEntity.navigationArguments.isCompleted

        getEventsRepository().setReceiver(WorksetReceiverItem().apply { this.todoId = todoId }, true)
        // A missing assignment id is stored as 0.
        getEventsRepository().setId(assignmentId ?: 0L)
        getEventsRepository().setTitle(itemType)

        // The first flag is the inverse of isCompleted, which is held in the local named
        // isHomework.
        getEventsRepository().setFlags(!isHomework, true)
    }

    private fun initialize() {
        val viewModelFactory = FragmentViewModelFactory(appContainer)
        // Same keying as the content fragment: the contract class name plus ":" plus dataAccessId,
        // e.g. "<class name>:7" for id 7.
        val key = WorksetDetailsFragmentContract.ViewModel::class.java.name + ":" + getEventsRepository().dataAccessId
        viewModel = ViewModelProvider(this, viewModelFactory)[key, DefaultWorksetDetailsFragmentViewModel::class.java]

        // All ten repositories are created from appContainer and set on each onCreate, including
        // when the provider returns a view model kept from an earlier instance.
        viewModel.setAttachmentsRepository(AttachmentRepository2(appContainer))
        viewModel.setBookstoreContentsRepository(BookstoreContentIdsRepository(appContainer))
        viewModel.setBookstoreBooksRepository(BookstoreContentsRepository(appContainer))
        viewModel.setHomeworkTraysRepository(HomeworkTrayLoader(appContainer))
        viewModel.setQuizSubmissionQuestionsRepository(QuizSubmissionQuestionRepository(appContainer))
        viewModel.setSubmissionsRepository(SubmissionRepository(appContainer))
        viewModel.setSubmissionVersionsRepository(SubmissionVersionRepository(appContainer))
        viewModel.setBadgesRepository(BadgesRepository(appContainer))
        viewModel.setTodosRepository(TodoRepository(appContainer))
        viewModel.setAssignmentsRepository(AssignmentRepository2(appContainer))

        getEventsRepository().bindViewModel(getDiscussionViewModel())

        // Visibility comes from the profile flag and defaults to false when no profile is found
        // for dataAccessId.
        getEventsRepository().setVisible(getProfileById(dataAccessId)?.isSchoolFensaDexAdvertEnabled ?: false)

        // Share handling and strategy selection happen only when token data is present.
        val data = tokenData

        if (data != null) {
            val currentIntent = activity?.intent

            if (currentIntent != null) {
                val action = currentIntent.action
                val type = currentIntent.type

                // A share is taken only for ACTION_SEND with a MIME type and only when the host
                // has not handled it yet. The cast requires the host activity to be an
                // AppActivity.
                if (action != null && action.equals(Intent.ACTION_SEND, ignoreCase = true)) {
                    if (type != null) {
                        if (!(activity as AppActivity).isShareHandled()) {
                            // get file uri
                            val fileUri = currentIntent.getParcelableExtra<Uri?>(Intent.EXTRA_STREAM)

                            if (fileUri != null) {
                                getEventsRepository().setSharedItem(SharedItem(fileUri, type))
                            }
                        }
                    }
                }
            }

            // User types are compared case-insensitively. Students get the quiz strategy and
            // parents the hidden-take-button strategy; other types get no strategy.
            if (data.userType.equals(UserType.STUDENT.code, ignoreCase = true)) {
                getEventsRepository().attachStrategy(QuizWorksetStrategy())
            } else if (data.userType.equals(UserType.PARENT.code, ignoreCase = true)) {
                getEventsRepository().attachStrategy(HiddenTakeButtonStrategy())
            }
        }

        // Registration happens in onCreate, before the fragment is started, as the Activity Result
        // API requires.
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { onRefreshResult(it) }
    }

    private fun loadData() {
        getEventsRepository().onResume()
    }

    private fun onRefreshResult(result: ActivityResult) {
        // Only result code 3001 leads to a refresh, and the refresh is posted so it runs after
        // this callback.
        if (result.resultCode == 3001) {
            handler.post { refreshIfAdded() }
        }
    }

    private fun refreshIfAdded() {
        if (isAdded) {
            getEventsRepository().setEnabled(true)
        }
    }

    private fun refreshOnResult() {
        if (isAdded) {
            getEventsRepository().setEnabled(true)
        }
    }

    override fun onOpenDocumentResult(result: ActivityResult) {
        // Results arriving while no host is present are dropped.
        val currentActivity = appHost ?: return

        if (result.resultCode == Activity.RESULT_OK) {
            // get the file uri
            val resultData = result.data

            if (resultData != null) {
                val uri = resultData.data

                if (uri != null) {
                    // Uses the first submission id. Nothing is shown if the item is missing or has
                    // no submissions.
                    val id = getEventsRepository().getWorksetItem()?.submissionIds?.firstOrNull()

                    if (id != null) {
                        val longId = id.toLong()

                        // Taking persistable read permission keeps the document URI readable
                        // beyond this result.
                        currentActivity.context.contentResolver.takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)

                        getReasonsRepository()?.showAttachment(uri, longId)
                    }
                }
            }
        }
    }

    override fun onImageCaptureResult(result: ActivityResult) {
        val currentActivity = appHost ?: return

        if (result.resultCode == Activity.RESULT_OK) {
            // The title text serves as the file name in "camera" storage. The file must exist and
            // be non-empty to be shown.
            if (getEventsRepository().getTitleText() != null) {
                val fileName = getEventsRepository().getTitleText()
                val file = background?.fileStorage()?.getFile("camera", fileName)

                if (file != null && file.exists() && file.length() > 0) {
                    // The authority is the package name plus ".fileprovider", e.g. "x.y" gives
                    // "x.y.fileprovider"; getUriForFile needs a provider declared with that
                    // authority.
                    val fileProvider = currentActivity.context.packageName + ".fileprovider"
                    val fileUri = FileProvider.getUriForFile(currentActivity.context, fileProvider, file)
                    val id = getEventsRepository().getWorksetItem()?.submissionIds?.firstOrNull()

                    // The submission id is passed as read, without the toLong conversion used for
                    // opened documents.
                    if (fileUri != null && id != null) {
                        getReasonsRepository()?.showAttachment(fileUri, id)
                    }
                }
            }
        }
    }

    /**
     * Delegates to the state, which reads back what onSaveInstanceState wrote.
     */
    private fun restoreState(savedInstanceState: Bundle?) {
        state.restoreState(savedInstanceState)
    }
}
