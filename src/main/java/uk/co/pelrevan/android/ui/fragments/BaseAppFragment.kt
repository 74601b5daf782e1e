/*
 * Base for screens hosted by a SchoolView activity: it reads the school, user, token and account
 * from that host, takes managers from the application's injector, and sends launched intents
 * through registered result launchers. onCreate calls registerCallbacks, which fills the managers
 * through the injector, wraps the background context so async completion and progress reach the
 * overridable hooks, installs back handling and registers the document and image-capture
 * launchers. onStart joins the RequestManager and host listener lists and onStop leaves them.
 * onResume registers the connectivity receiver and onPause unregisters it, so each pair must stay
 * balanced.
 */
package uk.co.pelrevan.android.ui.fragments

import android.accounts.Account
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Bundle
import android.os.Handler
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.activity.addCallback
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts.RequestMultiplePermissions
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.core.view.ViewCompat
import androidx.lifecycle.lifecycleScope
import app.analytics3.ErrorHandler
import app.component.BackgroundContext
import background.TaskDispatcher
import app.profile.bind.ActivityChildChangeSubscriber
import app.async2.CommChannel
import app.base.ContentViewProvider
import app.notification.NotificationSource
import destinations.Account2
import app.download2.ContentSpec
import app.download2.RequestManager
import app.download2.AttachmentPrefs
import app.download2.UrlAttachmentTask
import android.AppEnvironment
import android.TokenSource
import fragmentargs.HostFragment
import app.base2.SchoolView
import app.navigation5.FragmentSource
import app.navigation5.Navigator
import app.navigation5.Source
import app.receivers.NetworkChangeNotifier
import app.util3.Attributes
import app.util3.Checkable
import app.util3.Flag
import app.util3.Launcher
import app.util3.LinkProvider
import app.util3.Marker
import app.util3.MediaItem
import remoteconfig.RemoteConfigNavigationExpansionManager as Navigation2
import app.util3.ShareItem
import res.R
import scheduling.SchedulingManager
import app.state.SessionState
import shortcuts.ShortcutsManager
import taskdetailsbanner.RemoteConfigParentTaskDetailsBannerManager as TaskDetailsBannerManager
import app.notification3.NotificationProvider
import uk.co.pelrevan.android.async.SyncOperation
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.models.Profile
import uk.co.pelrevan.android.models.School
import uk.co.pelrevan.android.models.TokenData
import uk.co.pelrevan.android.models.UserPrivateInfo
import uk.co.pelrevan.android.models.UserType
import uk.co.pelrevan.android.ui.fragments.viewModels.FragmentViewModel
import uk.co.pelrevan.android.ui.viewModels.EventObserver as NavigationResultCallback
import uk.co.pelrevan.android.ui.navigation.controllers.AppNavigationResult
import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.launch
import android.InjectionTarget
import app.updates.UpdateListener
import app.navigation5.Presenter
import app.util3.Tag
import app.widget.OfflineStore as HomeWidgetManager
import java.util.HashMap
import java.util.Hashtable

abstract class BaseAppFragment : BaseStandardFragment(), HostFragment, InjectionTarget, AttachmentPrefs.Listener,
    NetworkChangeNotifier.Listener {
    /**
     * Registered at construction, because the androidx result API refuses registration after
     * creation; the callback gets a map from each permission to whether it was granted.
     */
    private val permissionLauncher: ActivityResultLauncher<Array<String>> = registerForActivityResult(RequestMultiplePermissions()) {
        onPermissionsResult(it)
    }

    override fun launchPermissionRequest(permissions: Array<String>) {
        permissionLauncher.launch(permissions)
    }

    /**
     * Unlike launchPermissionRequest, this uses the request-code path, so its result does not
     * reach onPermissionsResult.
     */
    override fun requestPermissionsForResult(permissions: Array<String>, requestCode: Int) {
        requestPermissions(permissions, requestCode)
    }

    /**
     * Throws if the fragment is not attached (requireActivity) or if the Application does not
     * implement AppEnvironment.
     */
    fun getAppContainer(): AppEnvironment {
        val application = requireActivity().application
        return application as? AppEnvironment
            ?: throw IllegalStateException("App $application has incompatible interface")
    }

    /**
     * The JvmName keeps the property's getter from clashing on the JVM with the getAppContainer()
     * method above.
     */
    @get:JvmName("appContainerProperty")
    val appContainer: AppEnvironment get() = getAppContainer()

    fun getHostActivity(): FragmentActivity? = activity

    /**
     * Null when detached or when the activity is not a SchoolView; every host-backed getter below
     * then returns null.
     */
    override fun getSchoolHost(): SchoolView? = getHostActivity() as? SchoolView
    override fun getHostCallbacks(): SchoolView? = getSchoolHost()
    val appHost: SchoolView? get() = getSchoolHost()

    open fun setBackground(background: BackgroundContext?) {
        this.background = background
    }

    override fun getBackground(): BackgroundContext? {
        return background
    }

    open fun setFragmentNavigator(navigator: Source?) {
        fragmentNavigator = navigator
    }

    override fun getNavigator() : Navigator? {
        return getNavigationController()
    }

    override fun setNavigationController(navigationController: Navigator?) {
        this.navigationController = navigationController
    }

    /**
     * The handler is created with the fragment, on the looper of the thread that constructs it.
     */
    override fun getHandler(): Handler = mainHandler
    /**
     * When a subclass returns true, the back callback consumes presses and does nothing.
     */
    open fun isLocked() = false

    private var background: BackgroundContext? = null
    private var emailVerificationManager: Attributes? = null
    private var parentDashboardBannerManager: NotificationSource? = null
    private var parentTaskDetailsBannerManager: TaskDetailsBannerManager? = null
    private var parentTodoBannerManager: NotificationProvider? = null
    private var parentResearchCommunityManager: LinkProvider? = null
    private var subsManager: Flag? = null
    private var navigationController : Navigator? = null
    private var dataAccessProvider : SessionState? = null
    private var schedulingState: ContentViewProvider? = null
    private var viewModel : FragmentViewModel? = null
    private var fragmentNavigator : Source? = null
    /**
     * Subclasses override this to true to get the status-bar inset handling in onStart.
     */
    open val isInitialised = false
    private var visibilityFlag = false
    private var pendingIntent: Intent? = null

    private var active = false

    override fun getSchool(): School? {
        return getSchoolHost()?.getSchool()
    }

    override fun getUser(): User? {
        return getSchoolHost()?.getCurrentUser()
    }

    override fun getToken(): TokenData? {
        return getSchoolHost()?.getTokenData()
    }

    override fun getUserPrivateInfo(): UserPrivateInfo? {
        return getSchoolHost()?.getUserPrivateInfo()
    }

    override fun getAccount(): Account? {
        return getSchoolHost()?.getAccount()
    }

    override fun getProfileById(idIn: Long): Profile? {
        return getSchoolHost()?.getProfileById(idIn)
    }

    override fun getSchoolById(idIn: Long): School? {
        return getSchoolHost()?.getSchoolById(idIn)
    }

    open fun onNavigationResult(success: Boolean, extras: Bundle?) {
    }

    /**
     * Shows the keyboard for the given view through the host
     */
    override fun showKeyboard(view: View) {
        getSchoolHost()?.showKeyboard(view)
    }

    /**
     * Needs both a host activity and a content view; with getContentView's default null, or with
     * no activity, the result is false, and a NullPointerException from showSoftInput also yields
     * false.
     */
    override fun showSoftKeyboard(): Boolean {
        var inputMethodManager : InputMethodManager? = null
        getHostActivity()?.apply {
            val service = getSystemService(Context.INPUT_METHOD_SERVICE)
            if (service is InputMethodManager) {
                inputMethodManager = service
            }
        }
        val view = getContentView()
        return inputMethodManager?.run {
            try {
                showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
            } catch (e : NullPointerException) {
                false
            }
        } ?: false
    }

    /**
     * Hides the keyboard
     */
    override fun hideKeyboard() {
        getSchoolHost()?.hideKeyboard()
    }

    override fun requestFocus():Boolean {
        return false
    }

    override fun getDataAccessId(): Long {
        // Falls back to 0 when no events repository is set.
        return getEventsRepository()?.dataAccessId ?: 0L
    }

    override fun getEventsRepository(): SessionState? {
        return dataAccessProvider
    }

    override fun getReasonsRepository(): ContentViewProvider? {
        return schedulingState
    }

    override fun getDiscussionViewModel(): FragmentViewModel? {
        return viewModel
    }

    /**
     * Empty setters like this one drop the injected manager, so the fragment keeps no reference to
     * it.
     */
    override fun setRemoteConfigNavigationManager(remoteConfigNavigationExpansionManager: Navigation2) {
    }

    override fun setShortcutsManager(shortcutsManager: ShortcutsManager) {
    }

    override fun setRemoteConfigOverlayManager(remoteConfigOverlayManager: ShareItem) {
    }

    override fun setRemoteConfigAppRateManager(remoteConfigAppRateManager: Checkable) {
    }

    override fun setRemoteConfigAppUpdateManager(remoteConfigAppUpdateManager: MediaItem) {
    }

    override fun setRemoteConfigGeneralManager(remoteConfigGeneralManager: Launcher) {
    }

    override fun setAnalytics(analytics : ErrorHandler) {
    }

    override fun setRemoteConfigAdsManager(remoteConfigAdsManager: Marker) {
    }

    override fun setHomeWidgetManager(homeWidgetManager: HomeWidgetManager) {
    }

    override fun setSubsManager(subsManager: Flag) {
        this.subsManager = subsManager
    }

    override fun setSchedulingManager(appSchedulingManager: SchedulingManager) {
    }

    override fun setEmailVerificationManager(emailVerificationManagerIn : Attributes) {
        this.emailVerificationManager = emailVerificationManagerIn
    }

    override fun setParentTodoBannerManager(remoteConfigParentTodoBannerManagerIn: NotificationProvider) {
        parentTodoBannerManager = remoteConfigParentTodoBannerManagerIn
    }

    override fun setParentDashboardBannerManager(remoteConfigParentDashboardBannerManagerIn: NotificationSource) {
        parentDashboardBannerManager = remoteConfigParentDashboardBannerManagerIn
    }

    override fun setParentTaskDetailsBannerManager(remoteConfigParentTaskDetailsBannerManagerIn: TaskDetailsBannerManager) {
        parentTaskDetailsBannerManager = remoteConfigParentTaskDetailsBannerManagerIn
    }

    override fun setParentResearchCommunityManager(remoteConfigParentResearchCommunityManagerIn: LinkProvider) {
        parentResearchCommunityManager = remoteConfigParentResearchCommunityManagerIn
    }

    /**
     * The controller comes from the host's getPermissions, not from the field set by
     * setNavigationController.
     */
    override fun getNavigationController(): Navigator? {
        return getSchoolHost()?.getPermissions()
    }

    open fun getEmailVerificationManager(): Attributes? = emailVerificationManager

    open fun getParentTodoBannerManager(): NotificationProvider? = parentTodoBannerManager

    open fun getParentDashboardBannerManager(): NotificationSource? =  parentDashboardBannerManager

    open fun getParentTaskDetailsBannerManager(): TaskDetailsBannerManager? = parentTaskDetailsBannerManager

    open fun getParentResearchCommunityManager(): LinkProvider? = parentResearchCommunityManager

    override fun onBannerUpdate() {

    }

    /**
     * View that receives the soft keyboard; none by default
     */
    open fun getContentView(): View? {
        return null
    }


    open fun setPendingIntent(pendingIntent: Intent?) {
        this.pendingIntent = pendingIntent
    }

    open fun getPendingIntent(): Intent? {
        return this.pendingIntent
    }

    /**
     * Only parent users subscribe; for any other user type, or with no user, nothing happens. Each
     * child change calls rebuildAppDestination with the new profile.
     */
    protected fun rebuildForParent(rebuildAppDestination: (Profile) -> Account2) {
        val user = getUser()
        if (user?.reducedType == UserType.PARENT) {
            ActivityChildChangeSubscriber().subscribeOnChildChanges(
                this,
                { profile: Profile -> rebuildAppDestination(profile) }
            )
        }
    }

    override fun setActive(active: Boolean) {
        this.active = active
    }

    open fun isActive(): Boolean {
        return this.active
    }

    override fun h4(z: Boolean) {
    }

    override fun onPushReceived(pushWrapper: TokenSource) {
    }

    override fun onCommChannelChanged(commChannel: CommChannel) {
    }

    override fun onSpecUpdated(spec: ContentSpec, id: Int, error: Int, progress: Int) {
    }

    override fun onSpecChanged(spec: ContentSpec, downloadId: Int) {
    }

    override fun onSpecToggled(spec: ContentSpec, status: Boolean) {
    }

    override fun onDataReceived(bundle : Bundle) {

    }

    /**
     * True only when a host is present and the ConnectivityManager reports a non-null active
     * network; false when detached.
     */
    protected fun isNetworkAvailable(): Boolean {
        var isAvailable = false
        getSchoolHost()?.let {
                    (it.getContext().getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager)?.run {
                        isAvailable = activeNetworkInfo != null
                    }
        }
        return isAvailable
    }

    override fun m3() {}

    override fun onConnectionChanged(connected: Boolean) {
    }

    // The injector's managers go to the setter of their type; those this screen keeps no field for
    // are not kept.
    override fun injectDialogHandler(notificationSource: NotificationSource) = setParentDashboardBannerManager(notificationSource)
    override fun injectAdapter(attributes: Attributes) = setEmailVerificationManager(attributes)
    override fun injectUpdateListener(updateListener: UpdateListener) {}
    /**
     * Token sources and comm channels go to the onPushReceived and onCommChannelChanged hooks,
     * which are empty here, so only subclasses that override them use these values.
     */
    override fun injectTokenSource(tokenSource: TokenSource) = onPushReceived(tokenSource)
    override fun injectTracker(commChannel: CommChannel) = onCommChannelChanged(commChannel)
    override fun injectPresenter(presenter: Presenter) {}
    override fun injectFeature(shareItem: ShareItem) = setRemoteConfigOverlayManager(shareItem)
    override fun injectLoader(linkProvider: LinkProvider) = setParentResearchCommunityManager(linkProvider)
    override fun injectRouter(flag: Flag) = setSubsManager(flag)
    override fun injectSync(marker: Marker) = setRemoteConfigAdsManager(marker)
    override fun injectView(notificationProvider: NotificationProvider) = setParentTodoBannerManager(notificationProvider)
    override fun injectSettings(mediaItem: MediaItem) = setRemoteConfigAppUpdateManager(mediaItem)
    override fun injectCache(tag: Tag) {}
    override fun injectNetwork(launcher: Launcher) = setRemoteConfigGeneralManager(launcher)
    override fun injectStorage(checkable: Checkable) = setRemoteConfigAppRateManager(checkable)
    override fun injectNotifier(offlineStore: HomeWidgetManager) = setHomeWidgetManager(offlineStore)
    override fun injectLogger(shortcutsManager: ShortcutsManager) {}

    protected open fun onPermissionsResult(permissions: Map<String, Boolean>) {
    }

    open fun onAsyncDone(async: SyncOperation) {
    }

    open fun onAsyncProgress(async: SyncOperation, progress: Int) {
    }

    private val pendingResults = Hashtable<Int, Any>()

    /**
     * Ignored when there is no host; otherwise an attachment task for the url is queued on the
     * shared RequestManager.
     */
    override fun enqueueDownload(downloadId: String, accessId: Long, url: String) {
        if(null != getSchoolHost()) {
            val task = UrlAttachmentTask(accessId, downloadId, url)
            val instance = RequestManager.instance
            instance.enqueue(task, false)
        }
    }

    protected open fun onOpenDocumentResult(activityResult: ActivityResult) {
    }

    protected open fun onImageCaptureResult(activityResult: ActivityResult) {
    }

    /**
     * Runs once from onCreate. Injection comes first, so the managers are set before the
     * background wrapper, navigator, back callback and launchers are installed.
     */
    private fun registerCallbacks() {
        getAppContainer().apply {
            registerInjector(this@BaseAppFragment)
            injectInto(this@BaseAppFragment)
            // Read before it is replaced, so the dispatcher wraps whatever was set earlier, which
            // is null unless setBackground ran before onCreate.
            val background = getBackground()
            this@BaseAppFragment.setBackground(object : TaskDispatcher(background) {

                override fun onAsyncDone(cause: SyncOperation) {
                    this@BaseAppFragment.onAsyncDone(cause)
                }

                override fun onAsyncProgress(cause: SyncOperation, progress: Int) {
                    this@BaseAppFragment.onAsyncProgress(cause, progress)
                }
            })
        }
        setFragmentNavigator(FragmentSource(childFragmentManager))
        // Back presses the navigator does not consume go to the host
        requireActivity().onBackPressedDispatcher.addCallback(this) {
            // Returning here still consumes the press, because the callback stays enabled.
            if(isLocked()) return@addCallback
            // A null navigation controller gives null, which also passes the press to the host.
            if(getNavigationController()?.canNavigateBack() != true) {
                getSchoolHost()?.handleBackPressed()
            }
        }
        // These two launchers serve intents that carry the matching action and no component.
        registerActionLauncher(Intent.ACTION_OPEN_DOCUMENT) { newActivityResult ->
            onOpenDocumentResult(newActivityResult)
        }

        registerActionLauncher(MediaStore.ACTION_IMAGE_CAPTURE) { newActivityResult ->
            onImageCaptureResult(newActivityResult)
        }
    }

    /**
     * Registering the same action again replaces the map entry, so launchIntent uses the newest
     * callback.
     */
    protected fun registerActionLauncher(
        action: String,
        activityResultCallback: ActivityResultCallback<ActivityResult>
    ) {
        actionLaunchers[action] = registerForActivityResult(StartActivityForResult(),
            activityResultCallback)
    }

    /**
     * Does nothing when detached or when there is no navigation controller. The result is cast to
     * AppNavigationResult, so any other type throws inside the coroutine, and onNavigationResult
     * gets its success flag and extras.
     */
    protected fun loadNavigationData() {
        getHostActivity()?.let { activity ->
            activity.lifecycleScope.launch {
                getNavigationController()?.restoreState(arguments, NavigationResultCallback { resource ->
                    val result = resource as AppNavigationResult
                    onNavigationResult(result.isSuccess, result.extras)
                })
            }
        }
    }


    override fun onStart() {
        super.onStart()
        // Listener registration is undone in onStop, so the fragment gets download and host
        // callbacks only while it is started.
        RequestManager.instance.addListener(this)
        // The host hands the results of the requests this screen submits to its listeners; joined
        // here, once the host's onCreate (which may clear its listeners) is over.
        getSchoolHost()?.addListener(this)
        if (isInitialised) {
            // Keep these views clear of the status bar
            view?.findViewById<View>(R.id.top_inset_margin_view)?.let {
                // A listener replaces any earlier one on that view, so onStart running again does
                // not stack listeners.
                ViewCompat.setOnApplyWindowInsetsListener(it) { v, insets ->
                    val params = v.layoutParams as? ViewGroup.MarginLayoutParams
                    params?.apply {
                        // The top margin follows the inset height that insets.systemWindowInsetTop returns.
                        topMargin = insets.systemWindowInsetTop
                    }
                    v.layoutParams = params
                    insets
                }
            }
            view?.findViewById<View>(R.id.status_bar_spacer)?.let {
                ViewCompat.setOnApplyWindowInsetsListener(it) { v, insets ->
                    val params: ViewGroup.LayoutParams = v.layoutParams
                    // The spacer's height equals the top inset; for example, an inset of 63 gives
                    // 63.
                    params.height = insets.systemWindowInsetTop
                    v.layoutParams = params
                    val parent = v.parent
                    ((parent as? ViewGroup))?.apply {
                        // The parent grows to the inset plus the height of its second child: with
                        // an inset of 63 and a child at index 1 that is 56 high, the parent
                        // becomes 119. With fewer than two children the footer counts as 0.
                        val footerHeight = getChildAt(1)?.let { child -> child.layoutParams.height } ?: 0
                        val groupParams: ViewGroup.LayoutParams = layoutParams
                        groupParams.height = insets.systemWindowInsetTop + footerHeight
                        layoutParams = groupParams
                    }
                    insets
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        val filter = IntentFilter().apply {
            addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        }
        // Registered on every resume and removed on every pause; unregistering a receiver that is
        // not registered throws IllegalArgumentException, so the two calls must stay paired.
        requireActivity().registerReceiver(connectivityReceiver, filter)
    }


    override fun onPause() {
        super.onPause()
        requireActivity().unregisterReceiver(connectivityReceiver)
    }

    override fun onStop() {
        // The listeners are removed before super.onStop, mirroring onStart, which adds them after
        // super.onStart.
        RequestManager.instance.removeListener(this)
        getSchoolHost()?.removeListener(this)
        super.onStop()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Runs after super.onCreate, while launcher registration is still allowed.
        registerCallbacks()
    }

    override fun setVisibilityFlag(visible: Boolean) {
        visibilityFlag = visible
    }

    private val mainHandler = Handler()
    /**
     * Constructed with this fragment as its listener, so connectivity broadcasts received between
     * onResume and onPause come back to the fragment.
     */
    private val connectivityReceiver: NetworkChangeNotifier = NetworkChangeNotifier(this)
    /**
     * Keyed by intent action; componentLaunchers below is keyed by the target activity's class
     * name.
     */
    private val actionLaunchers = HashMap<String, ActivityResultLauncher<Intent>>()
    private val componentLaunchers = HashMap<String, ActivityResultLauncher<Intent>>()

    /**
     * An intent is dropped silently when no launcher matches. An intent that names a component
     * never falls back to its action, so an image-capture intent that also names a component is
     * launched only if that class name was registered. If no app can handle it, a no_app_found
     * snackbar is shown.
     */
    override fun launchIntent(intent: Intent) {
        // Launchers are looked up by component class first, then by action
        val componentName = intent.component?.className
        val launcher = if(componentName != null) {
            componentLaunchers[componentName]
        } else {
            intent.action?.let {
                actionLaunchers[it]
            }
        }
        launcher?.run {
            try {
                launch(intent)
            } catch (e: ActivityNotFoundException) {
                getSchoolHost()?.showSnackbar(getString(R.string.no_app_found), 0)
            }
        }
    }

    /**
     * The key must equal the className of the component in the intents that launchIntent receives.
     */
    protected fun registerComponentLauncher(
        activity: String,
        activityResultCallback: ActivityResultCallback<ActivityResult>
    ) {
        componentLaunchers[activity] = registerForActivityResult(StartActivityForResult(),
            activityResultCallback)
    }
}
