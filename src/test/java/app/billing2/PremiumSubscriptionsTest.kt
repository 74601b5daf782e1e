package app.billing2

import android.AppEnvironment
import android.ContextHolder
import android.accounts.Account
import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.test.core.app.ApplicationProvider
import app.component.BackgroundContext
import app.json.adapters.TokenAdapter
import app.prefs.AppPrefs
import app.repository3.RepositoryResult
import app.repository3.UserSettingsRepository
import app.web.UrlHttpClient
import app.web.request.PasswordAuthRequest
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.google.gson.GsonBuilder
import com.priritec.premium.data.models.AppSubscription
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
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.ConscryptMode
import stubs.api.ApiServer
import uk.co.pelrevan.android.db.AppRoomDatabase
import uk.co.pelrevan.android.db.entities.PremiumPackage
import uk.co.pelrevan.android.models.Profile
import uk.co.pelrevan.android.ui.fragments.viewModels.UserRequestData
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.models.School
import uk.co.pelrevan.android.models.Server
import uk.co.pelrevan.android.models.SimpleAuth
import uk.co.pelrevan.android.models.Token

/**
 * A parent opens the premium subscriptions screen: its view model loads the school's packages from
 * the API stand-in and joins them with what the store sells. The store of this machine sells
 * nothing, so no purchase can be made and every package stays unsubscribed.
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class PremiumSubscriptionsTest {

    private var server: ApiServer? = null
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val client = UrlHttpClient(object : ContextHolder {
        override fun getContext(): Context = context
    })
    private val executor = Executors.newSingleThreadExecutor()
    private val account = Account("parent@northfield.example", "uk.co.pelrevan.android")
    private val parent = User().apply { id = 31L; schoolId = 1L }
    private var token: Token? = null
    private lateinit var apiServer: Server

    @Before
    fun start() {
        server = ApiServer.start()
        apiServer = Server(server!!.hostAndPort(), "android", "secret")
        val response = PasswordAuthRequest(
            apiServer, SimpleAuth("parent@northfield.example", "Par3nt-Pass", school = School().apply { id = 1L })
        ).execute(client)!!
        token = GsonBuilder().registerTypeAdapter(Token::class.java, TokenAdapter()).create()
            .fromJson(response.body, Token::class.java)
    }

    @After
    fun stop() {
        server?.stop()
        executor.shutdown()
    }

    private fun environment(): AppEnvironment {
        val prefs = AppPrefs(context)
        val main = Handler(Looper.getMainLooper())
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

    /** The profile is read only after a purchase the server accepted: none happens here. */
    private val noProfiles = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(UserSettingsRepository::class.java)) { _, m, _ ->
        throw AssertionError("profile read without an accepted purchase: ${m.name}")
    } as UserSettingsRepository

    private fun settled(live: LiveData<*>): RepositoryResult<*> {
        var last: RepositoryResult<*>? = null
        live.observeForever { last = it as RepositoryResult<*>? }
        val deadline = System.currentTimeMillis() + 20_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            last?.takeIf { it.status != RepositoryResult.Status.LOADING }?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("still loading: $last")
    }

    private fun loadedScreen(app: AppEnvironment): Pair<DefaultPremiumSubscriptionsFragmentViewModel, List<PremiumSubscriptionsItem>> {
        val viewModel = DefaultPremiumSubscriptionsFragmentViewModel(app)
        viewModel.dataAccessId = 31L
        viewModel.initializeRepositories(PremiumPackagesRepositoryImpl(app), BillingSubscriptionRepository(app, 31L), noProfiles)
        viewModel.retry(true)
        val result = settled(viewModel.premiumSubscriptionItems)
        assertEquals("$result", RepositoryResult.Status.SUCCESS, result.status)
        @Suppress("UNCHECKED_CAST")
        return viewModel to (result.data as List<PremiumSubscriptionsItem>)
    }

    @Test
    fun theSchoolsPackagesLoadAndNoneIsSubscribed() {
        val (_, items) = loadedScreen(environment())

        assertEquals(listOf("Free", "Premium"), items.map { it.name })
        assertEquals(listOf("personal_todos", "homework_coach"), items[1].premiumFeatures.map { it.name })
        // The store sells nothing here: no price, and nobody is subscribed.
        assertEquals(listOf("", ""), items.map { it.price })
        assertFalse(items.any { it.isSubscribed })
    }

    @Test
    fun aSubscriptionCannotBeBoughtHere() {
        val (viewModel, _) = loadedScreen(environment())
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

        viewModel.createAppSubscriptionWithActivity(activity, null, AppSubscription(productId = "premium_monthly"))
        val created = settled(viewModel.appSubscriptionCreationObservable)

        assertEquals(RepositoryResult.Status.ERROR, created.status)
        assertEquals("ASYNC/app_subscriptions_repository_create/itemUnavailable", created.resultCode)
    }

    @Test
    fun aPurchaseTheServerDoesNotAcceptDoesNotCount() {
        val app = environment()
        val repository = BillingSubscriptionRepository(app, 31L)
        val viewModel = DefaultPremiumSubscriptionsFragmentViewModel(app)
        viewModel.dataAccessId = 31L
        viewModel.initializeRepositories(PremiumPackagesRepositoryImpl(app), repository, noProfiles)
        val refreshed = viewModel.isAppSubscriptionsRefreshed!!

        // Only the test's own call reports a purchase; the server knows no such token.
        repository.onPurchasesUpdated(
            BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(),
            listOf(Purchase("""{"productId":"premium_monthly","purchaseToken":"made-up-token","acknowledged":false}""", ""))
        )

        assertEquals(RepositoryResult.Status.ERROR, settled(refreshed).status)
    }

    @Test
    fun aFeatureStaysClosedForAPackageWithoutIt() {
        val app = environment()
        val loaded = settled(
            PremiumPackagesRepositoryImpl(app).fetchPremiumPackages(UserRequestData(parent, account, apiServer, 31L), true, true).asLiveData()
        )
        @Suppress("UNCHECKED_CAST")
        val packages = loaded.data as List<PremiumPackage>

        // The profile takes the package the user holds; a screen opens a premium feature only when
        // that package's feature ids hold it (personal to-dos: 501).
        val free = Profile().apply { consume(packages.single { it.name == "Free" }) }
        val premium = Profile().apply { consume(packages.single { it.name == "Premium" }) }

        assertFalse(free.premiumPackagePremiumFeatureIds.contains(501L))
        assertTrue(premium.premiumPackagePremiumFeatureIds.contains(501L))
    }
}
