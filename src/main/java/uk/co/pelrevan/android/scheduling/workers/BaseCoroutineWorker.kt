/*
 * Base class for WorkManager coroutine workers that run one sync task for the signed-in account.
 * When the application context is an AppEnvironment, construction registers the worker for
 * injection, then attaches an account provider and a preference-backed session source. The
 * account, user and private-info getters read through those providers. Subclasses call runSync,
 * which checks that all three values are present, runs the given SyncTask and turns its outcome
 * into a WorkManager Result. The worker is itself a SyncTask.SyncListener, so a subclass can pass
 * itself as the listener.
 */
package uk.co.pelrevan.android.scheduling.workers

import app.analytics3.ErrorHandler
import android.accounts.Account
import android.content.Context
import androidx.work.CoroutineWorker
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
import app.logging.LoggerHolder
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
import app.sync2.SyncTask
import app.navigation5.Presenter
import app.notification3.NotificationProvider
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.models.UserPrivateInfo
import app.widget.OfflineStore

abstract class BaseCoroutineWorker(
    private val appContext: Context,
    workerParams: WorkerParameters
) : CoroutineWorker(appContext, workerParams), InjectionTarget, SyncTask.SyncListener {

    /**
     * These getters query the providers on every access, and they stay null if the application
     * context never supplied injection.
     */
    val account: Account? get() = accountProvider?.account
    val user: User? get() = userProvider?.user
    val userPrivateInfo: UserPrivateInfo? get() = userProvider?.userPrivateInfo

    private var accountProvider: AccountProvider? = null
    private var userProvider: SessionData? = null
    private var commChannel: CommChannel? = null
    /**
     * Starts as its own AppPrefs. When injection is available, init replaces it with the same
     * instance that backs userProvider, so the sync reads preferences from the store that also
     * supplies the session data.
     */
    open var schedulingHelper: PreferenceStore = AppPrefs(appContext)

    init {
        // Account and session data are only wired up when the application provides injection
        (appContext.applicationContext as? AppEnvironment)?.let { injector ->
            injector.registerInjector(this)
            injector.injectInto(this)

            // The holder returns the context this worker was built with.
            accountProvider = DefaultAccountProvider(object : ContextHolder {
                override fun getContext(): Context = appContext
            })

            // One AppPrefs instance is shared between the session source and schedulingHelper.
            val helper = AppPrefs(appContext)
            userProvider = PrefsDataSource(helper)
            schedulingHelper = helper
        }
    }

    override fun setAnalytics(analytics: ErrorHandler) {
    }

    /**
     * Among the injection callbacks in this class, only this one keeps its argument.
     */
    override fun injectTracker(commChannel: CommChannel) {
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
     * Returns success when the sync reports true, retry when it reports false, and failure without
     * running the sync when the account, user or private info is missing. The tag only labels the
     * log lines.
     */
    protected suspend fun runSync(syncTask: SyncTask, listener: SyncTask.SyncListener, tag: String): Result {
        LoggerHolder.getInstance().log(this.javaClass.simpleName, "Started $tag")
        // The values are copied into locals because each getter queries again, and the copies let
        // Kotlin smart-cast them to non-null after the check.
        val account = account
        val user = user
        val userPrivateInfo = userPrivateInfo
        val prefs = schedulingHelper

        return if (account != null && user != null && userPrivateInfo != null) {
            // The current wall-clock time in milliseconds is passed as the sync timestamp.
            val success = syncTask.sync(
                appContext, user, account, userPrivateInfo,
                System.currentTimeMillis(), prefs, listener
            )
            if (success) {
                LoggerHolder.getInstance().log(this.javaClass.simpleName, "Ended $tag successfully")
                Result.success()
            } else {
                LoggerHolder.getInstance().log(this.javaClass.simpleName, "Ended $tag soon")
                // Retry makes WorkManager schedule this work again under the request's backoff
                // policy.
                Result.retry()
            }
        } else {
            LoggerHolder.getInstance().log(this.javaClass.simpleName, "Ended $tag no account info")
            // Failure ends this work request with no further retries.
            Result.failure()
        }
    }
}
