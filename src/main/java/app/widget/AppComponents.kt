/*
 * Process-wide holder for objects that widgets and background code share: token storage,
 * preference-backed session data, HTTP access, account settings, the Glide instance, and the
 * analytics and remote config taken from the application. initialize builds the single instance,
 * and getInstance returns it afterwards. The constructor also wraps a BackgroundClient view of its
 * own getters in a BackgroundGraph. recordWidgetAdded uses that graph to build and send an
 * analytics event. The class keeps a user id and a pending text in memory, and asks every home
 * widget to redraw.
 */
package app.widget

import app.analytics3.ErrorHandler
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import background.BackgroundClient
import app.component.BackgroundContext
import background.BackgroundGraph
import com.bumptech.glide.Glide as ImageCache
import app.util3.ActivityHost as RemoteConfig
import app.analytics.events.AccountDeleteScreen
import app.prefs.AppPrefs
import android.AccountProvider
import android.ContextHolder
import android.AccountProvider2 as DefaultAccountProvider
import android.PrefsDataSource
import android.SessionData
import android.TokenDataStore
import android.TokenProvider
import android.TokenSource
import uk.co.pelrevan.android.async.SyncOperation
import uk.co.pelrevan.android.db.AppDatabase
import app.web.UrlHttpClient
import app.web.WebInteractor

class AppComponents private constructor(private val context: Context) : OfflineStore {
    private var userId: String? = null
    /** The message a widget shows in place of its empty text, such as the no-connection notice. */
    private var pendingText: String? = null
    private val storage = TokenDataStore(AppPrefs.requireInstance())
    private val crashReporter = PrefsDataSource(AppPrefs.requireInstance())
    private val appWidgetManager = AppWidgetManager.getInstance(context)
    /**
     * The application context must implement BackgroundClient. Otherwise this cast, and the two in
     * init, throw ClassCastException while the instance is being built.
     */
    private val scheduler = (context.applicationContext as BackgroundClient).getTokenSource()
    private val database: WebInteractor

    private val analytics: ErrorHandler
    private val remoteConfig: RemoteConfig

    private val settings: AccountProvider
    private val imageLoader: ImageCache

    private val appGraph: BackgroundContext

    init {
        // UrlHttpClient and DefaultAccountProvider both get the context through this holder, which
        // calls AppComponents.getContext each time.
        val contextHolder = object : ContextHolder {
            override fun getContext(): Context {
                return this@AppComponents.getContext()
            }
        }
        this.database = UrlHttpClient(contextHolder)
        this.analytics = (context.applicationContext as BackgroundClient).getAnalytics()

        this.remoteConfig = (context.applicationContext as BackgroundClient).getRemoteConfig()

        this.settings = DefaultAccountProvider(contextHolder)
        this.imageLoader = ImageCache.get(context.applicationContext)
        // Each getter maps to the matching AppComponents getter or to the application's
        // BackgroundClient. getOfflineStore returns this object, so code reached through the graph
        // sees the same user id and pending text.
        val appGraph = object : BackgroundClient {
            override fun getContext(): Context {
                return this@AppComponents.getContext()
            }

            override fun openDatabase(id: Long): AppDatabase {
                return (getContext().applicationContext as BackgroundClient).openDatabase(id)
            }

            override fun submitWithCode(async: SyncOperation, code: Int) {

            }

            override fun submit(async: SyncOperation) {
            }

            override fun getRemoteConfig(): RemoteConfig {
                return this@AppComponents.getRemoteConfig()
            }

            override fun getTokenSource(): TokenSource {
                return getScheduler()
            }

            override fun getSessionData(): SessionData {
                return getCrashReporter()
            }

            override fun getWebInteractor(): WebInteractor {
                return getDatabase()
            }

            override fun getAccountProvider(): AccountProvider {
                return getSettings()
            }

            override fun getAnalytics(): ErrorHandler {
                return this@AppComponents.getAnalytics()
            }

            override fun getTokenProvider(): TokenProvider {
                return getStorage()
            }

            override fun getOfflineStore(): OfflineStore {
                return this@AppComponents
            }
        }
        this.appGraph = BackgroundGraph(appGraph)
    }
    companion object {
        @Volatile
        private lateinit var instance: AppComponents

        fun getInstance(): AppComponents = instance

        /**
         * A later call builds a fresh instance. Callers that still hold the old one keep its user
         * id and pending text, and the new instance starts without them.
         */
        fun initialize(context: Context) {
            instance = AppComponents(context)
        }
    }

    override fun getUserId(): String? = userId

    override fun refreshWidgets() {
        // The provider is named, not referenced: it is built only with the main activity its
        // widgets open. The update broadcast reaches its onUpdate with the widgets' ids.
        val provider = ComponentName(context, "uk.co.pelrevan.android.receivers.DefaultHomeWidgetProvider")
        // Lists the ids of every widget the provider currently has. The elvis turns a null result
        // into an empty array, so the broadcast always carries the extra.
        val widgetIds = appWidgetManager.getAppWidgetIds(provider)
        context.sendBroadcast(
            Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(provider)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, widgetIds ?: intArrayOf())
        )
    }

    override fun setUserId(userId: String?) {
        this.userId = userId
    }

    fun pendingText(): String? = pendingText

    fun queueMessage(text: String?) {
        pendingText = text
    }

    fun getSettings(): AccountProvider = settings

    fun getAnalytics(): ErrorHandler = analytics

    fun getRemoteConfig(): RemoteConfig = remoteConfig

    fun getContext(): Context = context

    fun getCrashReporter(): SessionData = crashReporter

    fun getScheduler(): TokenSource = scheduler

    fun getStorage(): TokenProvider = storage

    fun getDatabase(): WebInteractor = database

    fun recordWidgetAdded() {
        refreshWidgets()
        // If getting the preferences fails, the error is printed and both the flag check and the
        // event are skipped. The widgets have already been refreshed by then.
        val prefs = try {
            AppPrefs.requireInstance()
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        // The flag starts false, so the first call stores true and tracks one event. Every later
        // call only refreshes the widgets.
        if (prefs != null && !prefs.getBoolean("ability_add_widget", false)) {
            prefs.edit()?.putBoolean("ability_add_widget", true)?.apply()
            val event = AccountDeleteScreen(appGraph)
            appGraph.getAnalytics().track(event)
        }
    }
}
