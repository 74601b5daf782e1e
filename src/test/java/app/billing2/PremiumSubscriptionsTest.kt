package app.billing2

import android.AppEnvironment
import com.priritec.workset.SignedInStandIn
import android.app.Activity
import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import app.repository3.RepositoryResult
import app.repository3.UserSettingsRepository
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.priritec.premium.data.models.AppSubscription
import com.priritec.premium.ui.fragments.models.data.PremiumSubscriptionsItem
import com.priritec.premium.ui.fragments.viewModels.DefaultPremiumSubscriptionsFragmentViewModel
import java.lang.reflect.Proxy
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.ConscryptMode
import uk.co.pelrevan.android.db.entities.PremiumPackage
import uk.co.pelrevan.android.models.Profile
import uk.co.pelrevan.android.ui.fragments.viewModels.UserRequestData
import uk.co.pelrevan.android.db.entities.User

/**
 * A parent opens the premium subscriptions screen: its view model loads the school's packages from
 * the API stand-in and joins them with what the store sells. The store of this machine sells
 * nothing, so no purchase can be made and every package stays unsubscribed.
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class PremiumSubscriptionsTest {

    private lateinit var standIn: SignedInStandIn
    private val parent = User().apply { id = 31L; schoolId = 1L }

    @Before
    fun start() {
        standIn = SignedInStandIn("parent@northfield.example", "Par3nt-Pass")
    }

    @After
    fun stop() = standIn.stop()

    private fun environment() = standIn.environment(parent)

    /** The profile is read only after a purchase the server accepted: none happens here. */
    private val noProfiles = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(UserSettingsRepository::class.java)) { _, m, _ ->
        throw AssertionError("profile read without an accepted purchase: ${m.name}")
    } as UserSettingsRepository

    private fun settled(live: LiveData<*>) = standIn.settled(live)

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
            PremiumPackagesRepositoryImpl(app).fetchPremiumPackages(UserRequestData(parent, standIn.account, standIn.apiServer, 31L), true, true).asLiveData()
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
