/*
 * Serves as a base dialog fragment that looks up its host activity as a SchoolView and forwards
 * school, user, token, account, profile and keyboard requests to it, returning null or doing
 * nothing while no such host exists. Once the activity is created it registers itself with the
 * application's AppEnvironment, gets injected, and installs a TaskDispatcher that forwards async
 * completion and progress to overridable hooks. Most injector callbacks route to a matching setter
 * or listener that is empty here, so subclasses override the ones they need. Permission requests
 * go either through an Activity Result launcher that reports to onPermissionsResult or through the
 * older requestPermissions path.
 */
package uk.co.pelrevan.android.ui.fragments

import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.os.Handler

import androidx.activity.result.contract.ActivityResultContracts.RequestMultiplePermissions
import androidx.fragment.app.DialogFragment

import app.analytics3.ErrorHandler
import app.async2.CommChannel
import app.component.BackgroundContext
import background.TaskDispatcher
import app.base.ContentViewProvider
import app.navigation5.Navigator
import app.base2.SchoolView
import app.download2.ContentSpec
import app.navigation5.Source
import app.notification.NotificationSource
import taskdetailsbanner.RemoteConfigParentTaskDetailsBannerManager as TaskDetailsBannerManager
import app.notification3.NotificationProvider
import shortcuts.ShortcutsManager
import app.state.SessionState
import app.widget.OfflineStore
import scheduling.SchedulingManager
import remoteconfig.RemoteConfigNavigationExpansionManager
import android.InjectionTarget
import app.updates.UpdateListener
import app.navigation5.Presenter
import android.accounts.Account
import android.view.View
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.models.Profile
import uk.co.pelrevan.android.models.School
import uk.co.pelrevan.android.models.TokenData
import uk.co.pelrevan.android.models.UserPrivateInfo

import fragmentargs.HostFragment
import uk.co.pelrevan.android.ui.actions.ActionCallback

import android.AppEnvironment
import android.TokenSource

import uk.co.pelrevan.android.async.SyncOperation
import uk.co.pelrevan.android.ui.fragments.viewModels.FragmentViewModel

import app.util3.Attributes
import app.util3.Checkable
import app.util3.Flag
import app.util3.Launcher
import app.util3.LinkProvider
import app.util3.Marker
import app.util3.MediaItem
import app.util3.ShareItem
import app.util3.Tag

abstract class BaseAppDialogFragment : DialogFragment(), HostFragment, InjectionTarget {

    private var dataAccess: SessionState? = null
    private var messageManager: Source? = null
    private var background: BackgroundContext? = null
    private var navigationState: ContentViewProvider? = null
    private var viewModel: FragmentViewModel? = null
    private var navigationController: Navigator? = null

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the fragment; one
     * instance lives for the fragment's lifetime and getHandler returns it.
     */
    private val handler = Handler()

    /**
     * Both host lookups resolve to the current activity, so they yield null before attach, after
     * detach, or when the activity is not a SchoolView.
     */
    override fun getSchoolHost(): SchoolView? = getHostCallbacks()

    /**
     * The safe cast makes an activity of another type behave exactly like having no host.
     */
    override fun getHostCallbacks(): SchoolView? = activity as? SchoolView

    /** The host activity as the dialogs call it; null while the dialog has no host. */
    val hostActivity: SchoolView? get() = getHostCallbacks()

    /** The host that runs the action of a pressed dialog button; null while the dialog has no host. */
    open val actionHandler: ActionCallback? get() = getHostCallbacks()

    override fun getHandler(): Handler = handler

    override fun requestFocus(): Boolean = false

    /**
     * Comes from the host's getPermissions(), not from the navigationController field; null when
     * there is no host.
     */
    override fun getNavigator(): Navigator? = getHostCallbacks()?.getPermissions()

    override fun getEventsRepository(): SessionState? = dataAccess

    /**
     * Yields 0 whenever the repository or its id is null.
     */
    override fun getDataAccessId(): Long = getEventsRepository()?.dataAccessId ?: 0

    override fun getReasonsRepository(): ContentViewProvider? = navigationState

    override fun getBackground(): BackgroundContext? = background

    /**
     * Open so subclasses can intercept or wrap the TaskDispatcher that attachAppListeners
     * installs.
     */
    open fun setBackground(background: BackgroundContext?) {
        this.background = background
    }

    override fun getDiscussionViewModel(): FragmentViewModel? = viewModel

    open fun allowsBackNavigation(): Boolean = false

    override fun getNavigationController(): Navigator? = navigationController

    /**
     * Only stored here; getNavigator does not read this field.
     */
    override fun setNavigationController(navigationController: Navigator?) {
        this.navigationController = navigationController
    }

    /**
     * Spreads params into getQuantityString's format arguments; resources throws
     * IllegalStateException if the fragment is not attached.
     */
    open fun getQuantityStringFormatted(resId: Int, quantity: Int, vararg params: Any?): String = resources.getQuantityString(resId, quantity, *params)

    /**
     * Returns null instead of throwing when the fragment has no activity.
     */
    open fun getSharedPreferences(name: String, mode: Int): SharedPreferences? = activity?.getSharedPreferences(name, mode)

    /**
     * Runs after the host activity is created, so requireActivity inside getAppComponent can
     * succeed here.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        attachAppListeners()
    }

    /**
     * Registers the fragment before injecting into it, then wraps the app's background context in
     * a dispatcher; each call replaces the previously set background.
     */
    private fun attachAppListeners() {
        val app = getAppComponent()
        app.registerInjector(this)
        app.injectInto(this)
        val background = app.background
        // The qualified this@BaseAppDialogFragment calls reach the fragment's hooks; unqualified
        // calls inside the anonymous object would invoke its own overrides and recurse.
        setBackground(object : TaskDispatcher(background) {
            override fun onAsyncComplete(async: SyncOperation) {
                this@BaseAppDialogFragment.onAsyncComplete(async)
            }

            override fun onAsyncProgress(async: SyncOperation, progress: Int) {
                this@BaseAppDialogFragment.onAsyncProgress(async, progress)
            }
        })
    }

    /**
     * Empty by default; subclasses override these to react to async work completed or progressing
     * through the background dispatcher.
     */
    open fun onAsyncComplete(async: SyncOperation) {}

    open fun onAsyncProgress(async: SyncOperation, progress: Int) {}

    /**
     * Ignores the intent; nothing starts unless a subclass overrides this.
     */
    override fun launchIntent(intent: Intent) {}

    override fun onPushReceived(pushWrapper: TokenSource) {}

    /**
     * Throws IllegalStateException when the fragment is detached (through requireActivity) or when
     * the application does not implement AppEnvironment.
     */
    fun getAppComponent(): AppEnvironment {
        val application = requireActivity().application
        if (application is AppEnvironment) {
            return application
        }
        throw IllegalStateException("App $application has incompatible interface")
    }

    override fun onDataReceived(data: Bundle) {}

    override fun onCommChannelChanged(commChannel: CommChannel) {}

    override fun setSchedulingManager(appSchedulingManager: SchedulingManager) {}

    override fun setShortcutsManager(shortcutsManager: ShortcutsManager) {}

    override fun setHomeWidgetManager(homeWidgetManager: OfflineStore) {}

    override fun onBannerUpdate() {}

    override fun m3() {}

    override fun onSpecChanged(spec: ContentSpec, updates: Int) {}

    override fun onSpecUpdated(spec: ContentSpec, prepared: Int, successful: Int, unsuccessful: Int) {}

    override fun onSpecToggled(spec: ContentSpec, flag: Boolean) {}

    override fun setActive(flag: Boolean) {}

    override fun h4(z: Boolean) {}

    override fun setVisibilityFlag(visible: Boolean) {}

    override fun setAnalytics(analytics: ErrorHandler) {}

    // Permission results are handed to onPermissionsResult
    private val activityResultLauncher =
        registerForActivityResult(RequestMultiplePermissions()) { permissions: Map<String, Boolean> ->
            onPermissionsResult(permissions)
        }

    /**
     * Receives each requested permission mapped to whether it was granted; does nothing unless
     * overridden.
     */
    protected open fun onPermissionsResult(permissions: Map<String, Boolean>) {}

    override fun setEmailVerificationManager(remoteConfigEmailVerificationManager: Attributes) {}

    override fun setRemoteConfigNavigationManager(remoteConfigNavigationExpansionManager: RemoteConfigNavigationExpansionManager) {}

    override fun setParentTodoBannerManager(remoteConfigParentTodoBannerManager: NotificationProvider) {}

    override fun setSubsManager(remoteConfigSubsManager: Flag) {}

    override fun setRemoteConfigAppUpdateManager(remoteConfigAppUpdateManager: MediaItem) {}

    override fun setRemoteConfigAppRateManager(remoteConfigAppRateManager: Checkable) {}

    override fun setParentResearchCommunityManager(remoteConfigParentResearchCommunityManager: LinkProvider) {}

    override fun setRemoteConfigAdsManager(remoteConfigAdsManager: Marker) {}

    override fun setParentDashboardBannerManager(remoteConfigParentDashboardBannerManager: NotificationSource) {}

    override fun setRemoteConfigOverlayManager(remoteConfigOverlayManager: ShareItem) {}

    override fun setParentTaskDetailsBannerManager(remoteConfigParentTaskDetailsBannerManager: TaskDetailsBannerManager) {}

    override fun setRemoteConfigGeneralManager(remoteConfigGeneralManager: Launcher) {}

    /**
     * Uses the launcher registered in the property initializer, which registerForActivityResult
     * requires before the fragment is created; results arrive in onPermissionsResult.
     */
    override fun launchPermissionRequest(permissions: Array<String>) {
        activityResultLauncher.launch(permissions)
    }

    /**
     * Goes through the deprecated Fragment.requestPermissions, whose results come back via
     * onRequestPermissionsResult with requestCode, not via onPermissionsResult.
     */
    @Suppress("DEPRECATION")
    override fun requestPermissionsForResult(permissions: Array<String>, requestCode: Int) {
        requestPermissions(permissions, requestCode)
    }

    /**
     * Each of these getters asks the host SchoolView and returns null when there is no host.
     */
    override fun getSchool(): School? = getSchoolHost()?.getSchool()

    override fun getUser(): User? = getSchoolHost()?.getCurrentUser()

    override fun getToken(): TokenData? = getSchoolHost()?.getTokenData()

    override fun getUserPrivateInfo(): UserPrivateInfo? = getSchoolHost()?.getUserPrivateInfo()

    override fun getAccount(): Account? = getSchoolHost()?.getAccount()

    /**
     * The id is passed to the host unchanged; null comes back when there is no host or the host
     * finds nothing.
     */
    override fun getProfileById(idIn: Long): Profile? = getSchoolHost()?.getProfileById(idIn)

    override fun getSchoolById(idIn: Long): School? = getSchoolHost()?.getSchoolById(idIn)

    /**
     * Dropped silently when there is no host.
     */
    override fun showKeyboard(view: View) {
        getSchoolHost()?.showKeyboard(view)
    }

    /**
     * Always reports false without consulting the host, unlike showKeyboard and hideKeyboard.
     */
    override fun showSoftKeyboard(): Boolean = false

    override fun hideKeyboard() {
        getSchoolHost()?.hideKeyboard()
    }

    override fun enqueueDownload(downloadId: String, accessId: Long, url: String) {}

    // The injector's managers go to the setter of their type.
    override fun injectDialogHandler(notificationSource: NotificationSource) = setParentDashboardBannerManager(notificationSource)
    override fun injectAdapter(attributes: Attributes) = setEmailVerificationManager(attributes)
    /**
     * Update listeners, presenters and tags are discarded.
     */
    override fun injectUpdateListener(updateListener: UpdateListener) {}
    /**
     * Token sources and comm channels go to listener callbacks rather than setters, so overriding
     * onPushReceived or onCommChannelChanged also catches these injections.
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
    /**
     * Offline stores and shortcuts managers reach setters that are empty here, so a subclass must
     * override those setters to keep them.
     */
    override fun injectNotifier(offlineStore: OfflineStore) = setHomeWidgetManager(offlineStore)
    override fun injectLogger(shortcutsManager: ShortcutsManager) = setShortcutsManager(shortcutsManager)
}
