/*
 * Drives the premium subscriptions presenter and its view model end to end against a local
 * ApiServer under Robolectric, recording what the presenter draws in a fake panel. Each test first
 * signs the parent in over HTTP in start, so the token exists before environment builds the
 * proxied AppEnvironment that hands it out. openScreen wires the repositories, the view model, the
 * presenter and the panel in a fixed order, then polls the main looper until packages arrive.
 * Purchases are pushed straight into the billing repository's onPurchasesUpdated, and outcomes are
 * read from the panel's recorded messages and the presenter's items.
 */
package app.premium.subscriptions

import android.AppEnvironment
import android.ContextHolder
import android.accounts.Account
import android.content.Context
import android.content.res.Configuration
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.test.core.app.ApplicationProvider
import app.billing2.BillingSubscriptionRepository
import app.billing2.PremiumPackagesRepositoryImpl
import app.component.BackgroundContext
import app.json.adapters.TokenAdapter
import app.prefs.AppPrefs
import app.premium.contracts.PremiumSubscriptionsPanelView
import app.repository3.ProfileRepository
import app.ui.messages.SnackbarPresenter
import app.ui.messages.ViewMessenger
import app.web.UrlHttpClient
import app.web.request.PasswordAuthRequest
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.google.gson.GsonBuilder
import com.priritec.premium.ui.fragments.models.data.PremiumSubscriptionsItem
import com.priritec.premium.ui.fragments.viewModels.DefaultPremiumSubscriptionsFragmentViewModel
import java.lang.reflect.Proxy
import java.util.concurrent.Executors
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.ConscryptMode
import stubs.api.ApiServer
import uk.co.pelrevan.android.db.AppRoomDatabase
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.models.School
import uk.co.pelrevan.android.models.Server
import uk.co.pelrevan.android.models.SimpleAuth
import uk.co.pelrevan.android.models.Token

/**
 * The premium subscriptions screen's presenter and view model, joined as
 * DefaultPremiumSubscriptionsFragment joins them, for the signed-in parent: the panel is shown the
 * school's packages from the API stand-in, the first one selected and none subscribed; payments
 * the store reports pending or the server does not accept are shown as such and subscribe nothing.
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class PremiumSubscriptionsScreenTest {

    /**
     * Started fresh in start and stopped in stop, so each test talks to its own server instance.
     */
    private lateinit var server: ApiServer
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * One HTTP client serves both the sign-in request and, through the proxied background context,
     * every repository the screen uses.
     */
    private val client = UrlHttpClient(object : ContextHolder {
        override fun getContext(): Context = context
    })
    /**
     * A single background thread, so work the environment runs in the background executes one task
     * at a time in submission order.
     */
    private val executor = Executors.newSingleThreadExecutor()
    /**
     * Id 31 is used both as the presenter's dataAccessId and as the billing repository's user id;
     * schoolId 1 matches the school sent at sign-in.
     */
    private val parent = User().apply { id = 31L; schoolId = 1L }
    /**
     * Null until start signs in; the proxy's getToken reads this field at call time, so requests
     * made after start see the parsed token.
     */
    private var token: Token? = null
    private lateinit var apiServer: Server

    @Before
    fun start() {
        server = ApiServer.start()
        // The address comes from the running ApiServer, so the app's requests reach the port that
        // server chose at start.
        apiServer = Server(server.hostAndPort(), "android", "secret")
        // The !! makes setup fail at once if the sign-in request returns null, instead of letting
        // the tests run without a token.
        val response = PasswordAuthRequest(
            apiServer, SimpleAuth("parent@northfield.example", "Par3nt-Pass", school = School().apply { id = 1L })
        ).execute(client)!!
        // The body is parsed with the app's TokenAdapter rather than Gson's default field mapping,
        // so the token has the shape the app itself reads.
        token = GsonBuilder().registerTypeAdapter(Token::class.java, TokenAdapter()).create()
            .fromJson(response.body, Token::class.java)
    }

    @After
    fun stop() {
        app.settle()
        server.stop()
        // shutdown lets tasks already queued finish but accepts no new ones; it does not wait for
        // them to end.
        executor.shutdown()
    }

    /** The signed-in parent's session, as the Application hands it to the screen. */
    private fun environment(): AppEnvironment {
        val prefs = AppPrefs(context)
        val main = Handler(Looper.getMainLooper())
        val account = Account("parent@northfield.example", "uk.co.pelrevan.android")
        // Calls are answered by method name and every unlisted method gets null; for a method with
        // a primitive return type that null makes the proxy throw.
        val background = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(BackgroundContext::class.java)) { _, m, args ->
            when (m.name) {
                "getContext" -> context
                "getPreferences" -> prefs
                "getSharedPreferences" -> context.getSharedPreferences(args[0] as String, args[1] as Int)
                "getToken" -> token
                "getWebClient" -> client
                "getUser" -> parent
                "getAccount" -> account
                "getServer" -> apiServer
                else -> null
            }
        } as BackgroundContext
        // Declared before it is assigned so the handler's lambda can pass the proxy itself to
        // AppRoomDatabase.getInstance.
        lateinit var app: AppEnvironment
        app = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AppEnvironment::class.java)) { _, m, args ->
            when (m.name) {
                "getBackground" -> background
                "runOnUiThread" -> main.post(args[0] as Runnable)
                "runInBackground", "execute" -> executor.execute(args[0] as Runnable)
                "getDatabaseFor", "getDatabase", "openDatabase" -> AppRoomDatabase.getInstance(app, args[0] as Long)
                else -> null
            }
        } as AppEnvironment
        return app
    }

    /** The panel the presenter draws on: it keeps what it was shown. */
    private class Panel : PremiumSubscriptionsPanelView {
        /**
         * The registry is moved to RESUMED at construction, so lifecycle-aware observers tied to
         * this panel are active without any hosting fragment.
         */
        private val registry = LifecycleRegistry(this).apply { currentState = Lifecycle.State.RESUMED }
        /**
         * Null until the presenter first calls updateSubscriptions; openScreen waits for this to
         * hold a non-empty list.
         */
        var shown: List<Any>? = null
        var selected: PremiumSubscriptionsItem? = null
        var freeTierOpened = false
        /**
         * Errors and badges are appended in call order, so a test can assert an exact sequence
         * such as pending followed by payment error.
         */
        val messages = mutableListOf<String>()
        override val lifecycle: Lifecycle get() = registry
        override fun setupView() {}
        override fun updateSubscriptions(data: List<Any>, shouldReset: Boolean, selectedItem: PremiumSubscriptionsItem?, attachMargin: Boolean) {
            shown = data
            selected = selectedItem
        }
        override fun showError(error: String) { messages += error }
        override fun showTitle(resultCode: String) {}
        override fun showFirstBadge() { messages += "pending" }
        override fun showSecondBadge() { messages += "already bought" }
        override fun showThirdBadge() { messages += "wrong platform" }
        override fun showFourthBadge() { messages += "payment error" }
        override fun openFensaDex() { freeTierOpened = true }
        override fun getController(): ViewMessenger = SnackbarPresenter()
        override fun getRootView(): View? = null
        override fun showProgress() {}
        override fun hideProgress() {}
        override fun applyConfiguration(newConfiguration: Configuration) {}
        override fun onShow() {}
        override fun onHide() {}
    }

    /**
     * Polls until done holds or 20 seconds pass, idling the main looper every 20 ms so callbacks
     * posted from the executor thread get to run. A timeout is not an error here; the caller's
     * assertions catch it. The last idle flushes anything posted after the final check.
     */
    private fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (System.currentTimeMillis() < deadline && !done()) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Keeps the billing repository next to the presenter and panel so tests can push purchases
     * into it.
     */
    private class Screen(val presenter: PremiumSubscriptionsPresenter, val store: BillingSubscriptionRepository, val panel: Panel)

    /**
     * The order matters: repositories reach the view model before the presenter attaches it, the
     * panel is attached before initialize, and refreshData starts the package load whose result
     * lands in panel.shown.
     */
    private fun openScreen(): Screen {
        val app = environment()
        val presenter = PremiumSubscriptionsPresenter()
        presenter.dataAccessId = parent.id
        val viewModel = DefaultPremiumSubscriptionsFragmentViewModel(app)
        val store = BillingSubscriptionRepository(app, parent.id)
        viewModel.initializeRepositories(PremiumPackagesRepositoryImpl(app), store, ProfileRepository(app))
        presenter.attachViewModel(viewModel)
        val panel = Panel()
        presenter.attachView(panel)
        presenter.initialize()
        presenter.refreshData()
        /**
         * Returns only once the packages have been drawn, so every test starts from the loaded
         * screen.
         */
        idleUntil { panel.shown?.isNotEmpty() == true }
        return Screen(presenter, store, panel)
    }

    @Test
    fun theScreenListsTheSchoolsPackagesUnpaid() {
        val panel = openScreen().panel

        @Suppress("UNCHECKED_CAST")
        val items = panel.shown as List<PremiumSubscriptionsItem>
        // Order is checked as well as names; the first package, Free, is also the one the
        // presenter selects.
        assertEquals(listOf("Free", "Premium"), items.map { it.name })
        assertEquals("Free", panel.selected?.name)
        assertFalse(items.any { it.isSubscribed })
        assertTrue(panel.messages.isEmpty())
    }

    @Test
    fun aPendingPaymentAndARejectedPurchaseAreShownAndSubscribeNothing() {
        val screen = openScreen()

        // Only the test's own calls report purchases from the store.
        val ok = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build()
        // Calling onPurchasesUpdated with an OK result plays the billing client's callback; no
        // store connection is involved.
        screen.store.onPurchasesUpdated(ok,
            listOf(Purchase("""{"productId":"premium_monthly","purchaseToken":"pending-token","purchaseState":4}""", "")))
        // Waits for the first recorded message, then checks it is exactly the pending badge and
        // nothing more.
        idleUntil { screen.panel.messages.isNotEmpty() }
        assertEquals(listOf("pending"), screen.panel.messages)

        // The server knows no such token: the purchase is not accepted.
        screen.store.onPurchasesUpdated(ok,
            listOf(Purchase("""{"productId":"premium_monthly","purchaseToken":"made-up-token","purchaseState":1}""", "")))
        // Waits for a second message, so the first purchase's result cannot satisfy this wait.
        idleUntil { screen.panel.messages.size > 1 }
        assertEquals(listOf("pending", "payment error"), screen.panel.messages)
        assertFalse(screen.panel.freeTierOpened)
        // Read from the presenter rather than the panel, since a rejected purchase need not redraw
        // the list.
        assertTrue(screen.presenter.premiumSubscriptionsItems!!.none { it.isSubscribed })
    }
}
