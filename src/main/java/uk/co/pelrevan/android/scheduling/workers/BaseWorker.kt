/*
 * Base class for blocking WorkManager workers. It wires account, user and preference access
 * through application injection in the same way as the coroutine base. It also acts as a
 * SyncRunner: runAsyncTask schedules a callback on the app executor that reports the finished
 * operation to the injected CommChannel. Subclasses implement doWork themselves and read account,
 * user, userPrivateInfo and schedulingHelper directly.
 */
package uk.co.pelrevan.android.scheduling.workers

import app.analytics3.ErrorHandler
import android.accounts.Account
import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.async2.CommChannel
import android.AccountProvider
import android.AppEnvironment
import android.ContextHolder
import android.AccountProvider2 as DefaultAccountProvider
import android.InjectionTarget
import android.PrefsDataSource
import android.SessionData
import android.TokenSource
import app.notification.NotificationSource
import app.prefs.AppPrefs
import app.prefs.PreferenceStore
import app.util3.Marker
import app.util3.Checkable
import app.util3.MediaItem
import app.util3.Attributes
import app.util3.Launcher
import app.util3.Tag
import app.util3.ShareItem
import app.util3.LinkProvider
import app.util3.Flag
import app.updates.UpdateListener
import shortcuts.ShortcutsManager
import app.sync2.SyncRunner
import app.navigation5.Presenter
import app.notification3.NotificationProvider
import uk.co.pelrevan.android.AppExecutors
import uk.co.pelrevan.android.async.SyncOperation
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.models.UserPrivateInfo
import app.widget.OfflineStore

abstract class BaseWorker(
    private val appContext: Context,
    workerParams: WorkerParameters
) : Worker(appContext, workerParams), InjectionTarget, SyncRunner {

    /**
     * Each read goes back to the provider, and the value is null when injection did not take
     * place.
     */
    val account: Account? get() = accountProvider?.account
    val user: User? get() = userProvider?.user
    val userPrivateInfo: UserPrivateInfo? get() = userProvider?.userPrivateInfo

    private var accountProvider: AccountProvider? = null
    private var userProvider: SessionData? = null
    private var commChannel: CommChannel? = null
    /**
     * Replaced in init by the AppPrefs instance that also backs userProvider whenever the
     * application context offers injection.
     */
    open var schedulingHelper: PreferenceStore = AppPrefs(appContext)

    init {
        // Account and session data are only wired up when the application provides injection
        (appContext.applicationContext as? AppEnvironment)?.let { injector ->
            injector.registerInjector(this)
            injector.injectInto(this)

            // The anonymous holder only hands back the worker's own context.
            accountProvider = DefaultAccountProvider(object : ContextHolder {
                override fun getContext(): Context = appContext
            })

            val helper = AppPrefs(appContext)
            userProvider = PrefsDataSource(helper)
            schedulingHelper = helper
        }
    }

    override fun setAnalytics(analytics: ErrorHandler) {
    }

    override fun injectTracker(commChannel: CommChannel) {
        // This is the only injected value the class stores. postAsync later uses it to report
        // finished operations.
        this.commChannel = commChannel
    }

    override fun injectTokenSource(pushWrapper: TokenSource) {
    }

    override fun injectDialogHandler(remoteConfigParentDashboardBannerManager: NotificationSource) {
    }

    override fun injectAdapter(remoteConfigEmailVerificationManager: Attributes) {
    }

    override fun injectPresenter(remoteConfigParentTaskDetailsBannerManager: Presenter) {
    }

    override fun injectFeature(remoteConfigOverlayManager: ShareItem) {
    }

    override fun injectLoader(remoteConfigParentResearchCommunityManager: LinkProvider) {
    }

    override fun injectLogger(shortcutsManager: ShortcutsManager) {
    }

    override fun injectRouter(remoteConfigSubsManager: Flag) {
    }

    override fun injectSync(remoteConfigAdsManager: Marker) {
    }

    override fun injectView(remoteConfigParentTodoBannerManager: NotificationProvider) {
    }

    override fun injectSettings(remoteConfigAppUpdateManager: MediaItem) {
    }

    override fun injectCache(remoteConfigNavigationExpansionManager: Tag) {
    }

    override fun injectNetwork(remoteConfigGeneralManager: Launcher) {
    }

    override fun injectStorage(remoteConfigAppRateManager: Checkable) {
    }

    override fun injectNotifier(homeWidgetManager: OfflineStore) {
    }

    override fun injectUpdateListener(appSchedulingManager: UpdateListener) {
    }

    /**
     * Passes every SyncRunner request to postAsync.
     */
    override fun runAsyncTask(async: SyncOperation): Boolean = postAsync(async)

    /**
     * Always returns true at once. The notification happens later on the app executor, not when
     * this call returns.
     */
    protected fun postAsync(async: SyncOperation): Boolean {
        AppExecutors.instance.postToApp(Runnable {
            // If no CommChannel was injected, the posted runnable does nothing.
            commChannel?.onTaskFinished(async)
        })
        return true
    }
}
