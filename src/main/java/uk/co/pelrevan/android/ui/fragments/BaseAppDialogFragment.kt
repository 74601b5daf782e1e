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
import app.background.TaskDispatcher
import app.base.ContentViewProvider
import app.navigation5.Navigator
import app.base2.SchoolView
import app.download2.ContentSpec
import app.navigation5.Source
import app.notification.NotificationSource
import app.notification2.TaskDetailsBannerManager
import app.notification3.NotificationProvider
import app.shortcut.ShortcutsManager
import app.state.SessionState
import app.widget.OfflineStore
import scheduling.AppSchedulingManager as SchedulingManager

import fragmentargs.HostFragment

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

/**
 * Base dialog fragment that acts as a HostFragment; most host callbacks are no-ops for subclasses
 * to override.
 */
abstract class BaseAppDialogFragment : DialogFragment(), HostFragment {

    private var dataAccess: SessionState? = null
    private var messageManager: Source? = null
    private var background: BackgroundContext? = null
    private var navigationState: ContentViewProvider? = null
    private var viewModel: FragmentViewModel? = null

    /**
     * Created with the no-argument constructor during construction, so it binds to the looper of
     * the creating thread, normally the main one.
     */
    private val handler = Handler()

    override fun getParentHost(): SchoolView? = getHostActivity()

    override fun getHostActivity(): SchoolView? = activity as? SchoolView

    override fun getHandler(): Handler = handler

    override fun requestFocus(): Boolean = false

    override fun getMessageManager(): Source? = messageManager

    override fun getDataAccess(): SessionState? = dataAccess

    /**
     * Zero when no session state is set.
     */
    override fun getDataAccessId(): Long = getDataAccess()?.dataAccessId ?: 0

    override fun getNavigationState(): ContentViewProvider? = navigationState

    override fun getBackground(): BackgroundContext? = background

    open fun setBackground(background: BackgroundContext?) {
        this.background = background
    }

    override fun getViewModel(): FragmentViewModel? = viewModel

    override fun allowsBackNavigation(): Boolean = false

    override fun getOptionalManager(): Navigator? = null

    override fun getQuantityStringFormatted(resId: Int, quantity: Int, vararg params: Any?): String = resources.getQuantityString(resId, quantity, *params)

    /**
     * Null while the fragment is not attached to an activity.
     */
    override fun getSharedPreferences(name: String, mode: Int): SharedPreferences? = activity?.getSharedPreferences(name, mode)

    /**
     * Wiring waits for the activity, because getAppComponent needs requireActivity and would throw
     * earlier.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        attachAppListeners()
    }

    /**
     * Registers and injects this fragment first, then wraps the app background in a dispatcher
     * that forwards async callbacks to this fragment's overridable hooks.
     */
    private fun attachAppListeners() {
        val app = getAppComponent()
        app.registerInjector(this)
        app.injectInto(this)
        val background = app.background
        setBackground(object : TaskDispatcher(background) {
            override fun onAsyncComplete(async: SyncOperation) {
                this@BaseAppDialogFragment.onAsyncComplete(async)
            }

            override fun onAsyncProgress(async: SyncOperation, progress: Int) {
                this@BaseAppDialogFragment.onAsyncProgress(async, progress)
            }
        })
    }

    open fun onAsyncComplete(async: SyncOperation) {}

    open fun onAsyncProgress(async: SyncOperation, progress: Int) {}

    override fun onIntentReceived(intent: Intent) {}

    override fun onPushReceived(pushWrapper: TokenSource) {}

    /**
     * The Application must implement AppEnvironment; any other application class fails fast with
     * IllegalStateException.
     */
    fun getAppComponent(): AppEnvironment {
        val application = requireActivity().application
        if (application is AppEnvironment) {
            return application
        }
        throw IllegalStateException("App $application has incompatible interface")
    }

    override fun onBundleReceived(data: Bundle) {}

    override fun onCommChannel(commChannel: CommChannel) {}

    override fun onSchedulingManager(appSchedulingManager: SchedulingManager) {}

    override fun onShortcutsManager(shortcutsManager: ShortcutsManager) {}

    override fun onHomeWidgetManager(homeWidgetManager: OfflineStore) {}

    override fun onReady() {}

    override fun onPrepare() {}

    override fun onSpecCount(spec: ContentSpec, updates: Int) {}

    override fun onSpecCounted(spec: ContentSpec, prepared: Int, successful: Int, unsuccessful: Int) {}

    override fun onSpecFlag(spec: ContentSpec, flag: Boolean) {}

    override fun onFlagChanged(flag: Boolean) {}

    override fun setAnalytics(analytics: ErrorHandler) {}

    // Permission results are handed to onPermissionsResult
    private val activityResultLauncher =
        registerForActivityResult(RequestMultiplePermissions()) { permissions: Map<String, Boolean> ->
            onPermissionsResult(permissions)
        }

    /**
     * Receives each requested permission mapped to whether it was granted; the default ignores it.
     */
    protected open fun onPermissionsResult(permissions: Map<String, Boolean>) {}

    override fun onRemoteConfigEmailVerification(remoteConfigEmailVerificationManager: Attributes) {}

    override fun onRemoteConfigNavigation(remoteConfigNavigationExpansionManager: Tag) {}

    override fun onRemoteConfigTodoBanner(remoteConfigParentTodoBannerManager: NotificationProvider) {}

    override fun onRemoteConfigSubs(remoteConfigSubsManager: Flag) {}

    override fun onRemoteConfigAppUpdate(remoteConfigAppUpdateManager: MediaItem) {}

    override fun onRemoteConfigAppRate(remoteConfigAppRateManager: Checkable) {}

    override fun onRemoteConfigResearchCommunity(remoteConfigParentResearchCommunityManager: LinkProvider) {}

    override fun onRemoteConfigAds(remoteConfigAdsManager: Marker) {}

    override fun onRemoteConfigDashboardBanner(remoteConfigParentDashboardBannerManager: NotificationSource) {}

    override fun onRemoteConfigOverlay(remoteConfigOverlayManager: ShareItem) {}

    override fun onRemoteConfigTaskDetailsBanner(remoteConfigParentTaskDetailsBannerManager: TaskDetailsBannerManager) {}

    override fun onRemoteConfigGeneral(remoteConfigGeneralManager: Launcher) {}
}
