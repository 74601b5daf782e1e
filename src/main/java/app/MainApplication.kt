/*
 * Sets up the process-wide objects in onCreate and hands them out through AppEnvironment and
 * BackgroundClient. The order of steps matters: preferences come before every provider that reads
 * AppPrefs.requireInstance, WorkManager is configured before work is queued, and the stored token
 * is read last to restore the signed-in user. Background operations run on a four-thread pool,
 * delayed ones first wait on a single scheduler thread, and UI actions go to the main looper. The
 * user id and token are held in memory and reset by logout, while cached view model state is
 * cleared by onLoggedOut.
 */
package app

import android.AccountProvider
import android.AppEnvironment
import android.InjectionTarget
import android.PrefsDataSource
import android.PushTokenProvider
import android.SessionData
import android.TokenDataStore
import android.TokenProvider
import android.TokenSource
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.work.Configuration
import androidx.work.WorkManager
import app.analytics3.CompositeListener
import app.analytics3.ErrorHandler
import app.async2.AsyncChannel
import app.base2.BaseView
import scheduling.AppSchedulingManager
import shortcuts.ShortcutsManager
import app.base2.SchoolView
import app.component.BackgroundContext
import app.context.ContextHolder
import app.context.ContextHolderContract
import app.download2.RequestManager
import app.permissions.PermissionHelper
import app.flag.NetworkConnectionState
import app.prefs.AppPrefs
import app.prefs.UserPrefs
import app.resolve.JsonFileStore
import app.sharing.ShareHelper
import app.update.AppUpdateChecker
import app.update.UpdateChecker
import app.util3.Checkable
import app.util3.BannerConfig
import app.util3.FirebaseRemoteConfigManager
import app.util3.OverlayPolicy
import app.util3.RemoteConfigDelegate
import app.util3.Preferences
import app.web.UrlHttpClient
import app.web.WebInteractor
import app.widget.AppComponents
import app.widget.OfflineStore
import background.BackgroundClient
import background.BackgroundGraph
import app.util3.ActivityHost
import requests.GoogleSignInHelper
import requests.ResultRequestHandler
import android.AccountProvider2
import uk.co.pelrevan.android.async.LogOutRequest
import uk.co.pelrevan.android.async.SyncOperation
import uk.co.pelrevan.android.db.AppDatabase
import uk.co.pelrevan.android.db.AppRoomDatabase
import uk.co.pelrevan.android.push.IntentFactory
import uk.co.pelrevan.android.push.PushIntentFactory
import uk.co.pelrevan.android.services.DefaultLrtService
import uk.co.pelrevan.android.ui.fragments.DefaultRemoteConfigOverlayDialogFragment
import uk.co.pelrevan.android.ui.fragments.viewModels.FragmentViewModel
import uk.co.pelrevan.android.ui.viewModels.ActivityViewModel
import java.lang.ref.WeakReference
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

/**
 * The application: it starts the process-wide services, holds the signed-in user and token, gives
 * each user id its own Room database and runs background work on its executor.
 */
class MainApplication : Application(), AppEnvironment, BackgroundClient {

    /**
     * Used by runOnUiThread, which queues the action even when it is called on the main thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Shared by runInBackground, execute and submit, so at most four operations run at once and
     * the rest queue.
     */
    private val executor: ExecutorService = Executors.newFixedThreadPool(4)
    /**
     * Only waits out the submitWithCode delays; after that, the operation goes to the pool through
     * submit.
     */
    private val scheduler: ScheduledExecutorService = Executors.newSingleThreadScheduledExecutor()

    /**
     * Set in onCreate; reading any of these earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var background: BackgroundContext
    private lateinit var sessionData: SessionData
    private lateinit var tokenProvider: TokenProvider
    private lateinit var accountProvider: AccountProvider
    private lateinit var webInteractor: WebInteractor
    private lateinit var pushManager: IntentFactory
    private lateinit var analytics: ErrorHandler

    /**
     * Held weakly so a closed activity can be collected; submit also ignores one that is
     * destroyed.
     */
    private var currentActivity: WeakReference<Activity>? = null
    private var callback: BaseView? = null
    /**
     * Zero means no signed-in user: getStorage checks it and logout resets it.
     */
    private var userId: Long = 0L
    private var token: String? = null

    /**
     * Keyed by the view model class name, then "_", then the key; reads and clears both
     * synchronize on the map itself.
     */
    private val viewModelData = HashMap<String, MutableLiveData<Any?>>()
    /**
     * Not synchronized; emptied only by onLoggedOut.
     */
    private val activityViewModels = ArrayList<ActivityViewModel>()
    private val fragmentViewModels = ArrayList<FragmentViewModel>()
    /**
     * Weak references; cleared ones are pruned each time a new target registers.
     */
    private val injectors = ArrayList<WeakReference<InjectionTarget>>()

    override fun onCreate() {
        super.onCreate()
        // The resources at package ids other than 0x7f (document details: 0x7a; the premium catalogue: 0x72) come as feature splits beside the classes.
        for (split in arrayOf("res-0x7a.ap_", "res-0x72.ap_")) javaClass.classLoader?.getResource(split)?.let { assets.addAssetPath(java.io.File(it.toURI()).path) }

        // These run before the providers below, which read AppPrefs.requireInstance.
        AppPrefs.init(this)
        UserPrefs.init(this)
        NetworkConnectionState.init(this)

        sessionData = PrefsDataSource(AppPrefs.requireInstance)
        tokenProvider = TokenDataStore(AppPrefs.requireInstance)
        // Adapts the application to android.ContextHolder for the account provider and the web
        // client.
        val holder = object : android.ContextHolder {
            override fun getContext(): Context = this@MainApplication
        }
        accountProvider = AccountProvider2(holder)
        webInteractor = UrlHttpClient(holder)
        pushManager = PushIntentFactory(AppPrefs.requireInstance)
        // The application's own background context, which submit uses when no screen is up.
        background = BackgroundGraph(this)

        // AppComponents reads the remote config and the analytics while it is built.
        FirebaseRemoteConfigManager.init(this)
        analytics = CompositeListener()
        AppComponents.initialize(this)
        RequestManager.init(this, DefaultLrtService::class.java)
        JsonFileStore.init(this)

        // The manifest starts no WorkManager initializer, so the application gives WorkManager its
        // configuration before anything enqueues work.
        if (!WorkManager.isInitialized()) {
            // WorkManager.initialize throws if WorkManager is already set up, hence the check.
            WorkManager.initialize(this, Configuration.Builder().build())
        }
        // Must run before injectInto, which hands AsyncChannel.getInstance() to each target.
        AsyncChannel.initialize(this)

        // The signed-in user's id comes back from the stored token.
        tokenProvider.getTokenData()?.let {
            // Runs last, once every service above exists; it sets the user id and schedules the
            // background sync.
            setActiveUser(it.userId.toString())
        }
    }

    // region AppEnvironment

    override fun getPushManager(): IntentFactory = pushManager

    override fun registerPushToken(token: String) {
        // Kept only in app preferences; nothing here sends it anywhere.
        AppPrefs.requireInstance.applyEdit { putString("app.smhw.pushToken", token) }
    }

    override fun getDatabaseFor(userId: Long): AppDatabase = openDatabase(userId)

    override fun getActivityComponent(activity: Activity): Preferences? = null

    override fun updateState(view: SchoolView, state: Boolean) {
        view.setRefreshing(state)
    }

    override fun getViewModelLiveData(viewModelClass: Class<*>, key: String): LiveData<Any?> =
        synchronized(viewModelData) {
            // The same class and key always share one LiveData: class com.x.Foo with key "list"
            // gives "com.x.Foo_list".
            viewModelData.getOrPut(viewModelClass.name + "_" + key) { MutableLiveData() }
        }

    override fun addActivityViewModel(viewModel: ActivityViewModel) {
        activityViewModels.add(viewModel)
    }

    override fun getAppVersion(): String =
        packageManager.getPackageInfo(packageName, 0).versionName ?: ""

    override fun getLiveDataWithArgs(viewModelClass: Class<*>, key: String, flag: Boolean, args: Bundle?): LiveData<Any?> {
        // With flag set, postValue delivers args later on the main thread; otherwise the current
        // value is left as it is.
        val data = getViewModelLiveData(viewModelClass, key) as MutableLiveData<Any?>
        if (flag) data.postValue(args)
        return data
    }

    override fun addFragmentViewModel(viewModel: FragmentViewModel) {
        fragmentViewModels.add(viewModel)
    }

    override fun getBackground(): BackgroundContext = background

    override fun injectInto(target: InjectionTarget) {
        // Each call builds fresh helper objects; the last three read getRemoteConfig, which throws
        // NullPointerException while FirebaseRemoteConfigManager has no instance.
        target.injectTokenSource(getTokenSource())
        target.injectTracker(AsyncChannel.getInstance())
        target.injectNotifier(getOfflineStore())
        target.injectStorage(getStorage())
        target.injectLogger(ShortcutsManager(this))
        target.injectSettings(BannerConfig(this, getRemoteConfig(), AppPrefs.requireInstance))
        target.injectNetwork(RemoteConfigDelegate(this, getRemoteConfig(), AppPrefs.requireInstance))
        target.injectFeature(OverlayPolicy(this, getRemoteConfig(), AppPrefs.requireInstance))
    }

    override fun runOnUiThread(action: Runnable) {
        mainHandler.post(action)
    }

    override fun getPreferences(): UpdateChecker = getUpdateChecker()

    override fun getNavigator(activity: Activity): ResultRequestHandler = createResultRequestHandler(activity)

    override fun getNetworkClient(): ContextHolderContract = ContextHolder(this)

    override fun getPermissionHelper(): PermissionHelper = PermissionHelper(this)

    override fun setUserId(userId: Long) {
        this.userId = userId
        AppComponents.getInstance().setUserId(userId.toString())
    }

    override fun registerInjector(target: InjectionTarget) {
        // Cleared references are pruned first, and the new target is injected at once instead of
        // waiting for a later call.
        injectors.removeAll { it.get() == null }
        injectors.add(WeakReference(target))
        injectInto(target)
    }

    override fun setToken(token: String?) {
        this.token = token
    }

    /**
     * Checked while a user is signed in.
     */
    override fun getStorage(): Checkable = object : Checkable {
        // Reads userId on each call, so an object handed out earlier turns false after logout.
        override fun isChecked(): Boolean = userId != 0L
    }

    @Suppress("DEPRECATION")
    override fun isOnline(): Boolean {
        val manager = getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        // A missing manager and no active network both give false.
        return manager?.activeNetworkInfo?.isConnected == true
    }

    override fun handleDeepLink(view: SchoolView, uri: Uri?, text: String?, extraText: String?, extraUri: Uri?, extraValue: String?): Boolean {
        if (uri == null) return false
        // setPackage keeps the link inside this app; when nothing here resolves it, the method
        // returns false and launches nothing.
        val intent = Intent(Intent.ACTION_VIEW, uri).setPackage(packageName)
        if (intent.resolveActivity(packageManager) == null) return false
        view.launchIntent(intent)
        return true
    }

    override fun runInBackground(action: Runnable) {
        executor.execute(action)
    }

    override fun getShareHelper(activity: Activity): ShareHelper = ShareHelper(activity)

    override fun logout(view: SchoolView) = logout(view, false)

    override fun setCallback(view: BaseView?) {
        this.callback = view
    }

    override fun registerActivity(activity: Activity) {
        // Replaces the previous activity; submit uses only the latest one.
        currentActivity = WeakReference(activity)
    }

    override fun injectComponent(component: InjectionTarget) {
        registerInjector(component)
    }

    override fun getUpdateChecker(): UpdateChecker = AppUpdateChecker(this, AppPrefs(this))

    /**
     * Shows the remote-config overlay dialog (tagged "REMOTE_CONFIG_OVERLAY", which other dialogs give way
     * to): its picture, title, description, and the link its button opens with its label (the config's
     * preview uri and mime type); false when the activity has no fragment manager to show it.
     */
    override fun showOverlay(activity: Activity, imageUri: String?, title: String?, description: String?, previewUri: String?, mimeType: String?): Boolean {
        val manager = (activity as? FragmentActivity)?.supportFragmentManager ?: return false
        DefaultRemoteConfigOverlayDialogFragment.newInstance(imageUri?.let(Uri::parse), title, description,
            previewUri?.let(Uri::parse), mimeType).show(manager, "REMOTE_CONFIG_OVERLAY")
        return true
    }

    /**
     * Signs the user out: LogOutRequest deregisters push, removes the account with its token and
     * clears the stored session in the background; the in-memory user is dropped at once.
     */
    override fun logout(view: SchoolView, forced: Boolean) {
        // LogOutRequest is submitted only when the view has an account; the widgets are refreshed
        // and the token and user id cleared either way.
        view.getAccount()?.let { account ->
            submit(LogOutRequest(view.getCurrentUser(), account, background.server, forced))
        }
        AppComponents.getInstance().refreshWidgets()
        token = null
        userId = 0L
    }

    override fun onLoggedOut(view: SchoolView) {
        // Drops the view model lists, the cached LiveData and the callback, so the next user
        // starts without them.
        activityViewModels.clear()
        fragmentViewModels.clear()
        synchronized(viewModelData) { viewModelData.clear() }
        callback = null
    }

    override fun createResultRequestHandler(activity: Activity): ResultRequestHandler = GoogleSignInHelper(activity)

    override fun setActiveUser(userId: String) {
        // toLong throws NumberFormatException for a non-numeric id, before any sync is scheduled.
        setUserId(userId.toLong())
        // The signed-in user's data is synced in the background from here on.
        AppSchedulingManager(this).scheduleSync()
    }

    /**
     * getDatabaseFor and getDatabase both end here, with one database per user id.
     */
    override fun openDatabase(id: Long): AppDatabase = AppRoomDatabase.getInstance(this, id)

    override fun getDatabase(id: Long): AppDatabase = openDatabase(id)

    override fun execute(action: Runnable) = runInBackground(action)

    // endregion

    // region BackgroundClient

    override fun getContext(): Context = this

    override fun submitWithCode(async: SyncOperation, code: Int) {
        // The code is the delay in seconds: 30 runs submit about 30 seconds later on the scheduler
        // thread.
        scheduler.schedule({ submit(async) }, code.toLong(), TimeUnit.SECONDS)
    }

    /**
     * The operation runs with the background of the screen that is up (its TaskDispatcher), so
     * its result comes back to that screen; with no screen, with the application's own.
     */
    override fun submit(async: SyncOperation) {
        // A destroyed activity, or one that is not a SchoolView, counts as no screen.
        val screen = currentActivity?.get()?.takeUnless { it.isDestroyed } as? SchoolView
        async.processAsync(screen?.getBackground() ?: background, executor)
    }

    /**
     * The !! throws NullPointerException when the manager has no instance.
     */
    override fun getRemoteConfig(): ActivityHost = FirebaseRemoteConfigManager.instance!!

    /**
     * Each call builds a new PushTokenProvider.
     */
    override fun getTokenSource(): TokenSource = PushTokenProvider(this)

    override fun getSessionData(): SessionData = sessionData

    override fun getWebInteractor(): WebInteractor = webInteractor

    override fun getAccountProvider(): AccountProvider = accountProvider

    /**
     * AppComponents reads the analytics from here while it is built, so it is held here.
     */
    override fun getAnalytics(): ErrorHandler = analytics

    override fun getTokenProvider(): TokenProvider = tokenProvider

    /**
     * The AppComponents singleton serves as the offline store, so AppComponents.initialize must
     * have run first.
     */
    override fun getOfflineStore(): OfflineStore = AppComponents.getInstance()

    // endregion
}
