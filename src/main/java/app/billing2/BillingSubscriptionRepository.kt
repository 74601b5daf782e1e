package app.billing2

import android.AppEnvironment
import android.app.Activity
import app.billing.GoogleTokenValidationRequest
import app.repository3.BaseRepository
import app.repository3.RepositoryResult
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.priritec.premium.data.models.AppSubscription
import errors.ErrorMapper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import uk.co.pelrevan.android.async.RequestExecutor
import uk.co.pelrevan.android.ui.fragments.viewModels.UserRequestData

/**
 * The app's subscriptions through the Play store: their prices and periods come from the store, a
 * purchase is made in the store's own flow, and a purchase counts only once the server has accepted
 * its token for this app.
 */
class BillingSubscriptionRepository(
    app: AppEnvironment,
    private val dataAccessId: Long
) : BaseRepository(app), SubscriptionRepository, PurchasesUpdatedListener {

    private val fetchOperation = "app_subscriptions_repository_load"
    private val createOperation = "app_subscriptions_repository_create"

    private var billingClient: BillingClient? = null
    private var scope: CoroutineScope? = null

    /** The products the store has described, by product id; a purchase can be made only of these. */
    private val skuDetails = HashMap<String, SkuDetails>()

    /** Who the purchase in progress is made for, and the background flag of its token check. */
    private var purchaseRequest: UserRequestData? = null
    private var purchaseInBackground = false

    private val refreshed = MutableStateFlow<RepositoryResult<Boolean>?>(null)
    private val creations = MutableSharedFlow<RepositoryResult<AppSubscription?>>(replay = 1, extraBufferCapacity = 1)

    override val appSubscriptionCreationObservable: Flow<RepositoryResult<AppSubscription?>> get() = creations

    override fun initialize(scope: CoroutineScope) {
        this.scope = scope
        billingClient = BillingClient.newBuilder(app.background.context)
            .setListener(this)
            .enablePendingPurchases()
            .build()
    }

    override fun isAppSubscriptionsRefreshed(): Flow<RepositoryResult<Boolean>> = refreshed.filterNotNull()

    override fun fetchAppSubscriptions(
        userRequestData: UserRequestData,
        productKeys: List<String>,
        refresh: Boolean,
        scope: CoroutineScope
    ): Flow<RepositoryResult<List<AppSubscription>>> = flow {
        emit(RepositoryResult.loading(null))

        val client = billingClient
        if (client == null) {
            emit(RepositoryResult.error(ErrorMapper.mapError(fetchOperation, "billingUnavailable"), null))
            return@flow
        }

        val setup = connectBilling(client)
        if (setup.responseCode != BillingClient.BillingResponseCode.OK) {
            emit(RepositoryResult.error(billingErrorCode(fetchOperation, setup), null))
            return@flow
        }

        // Products already described are asked again only when a refresh is wanted.
        val wanted = if (refresh) productKeys else productKeys.filter { it !in skuDetails }
        if (wanted.isNotEmpty()) {
            val (result, details) = querySkuDetails(client, BillingClient.SkuType.SUBS, wanted)
            if (result.responseCode != BillingClient.BillingResponseCode.OK) {
                emit(RepositoryResult.error(billingErrorCode(fetchOperation, result), null))
                return@flow
            }
            details.forEach { skuDetails[it.sku] = it }
        }

        // Only the products that the store sells appear; their ids stand for them in the list.
        val subscriptions = productKeys.mapNotNull { key -> skuDetails[key]?.let { toAppSubscription(it) } }
        emit(RepositoryResult.success(ErrorMapper.successMessage(fetchOperation), subscriptions))
    }

    override fun createAppSubscription(
        activity: Activity,
        userRequestData: UserRequestData,
        backgroundActivity: Boolean,
        referenceId: String?,
        appSubscription: AppSubscription
    ) {
        val client = billingClient
        val details = skuDetails[appSubscription.productId]
        if (client == null || details == null) {
            creations.tryEmit(RepositoryResult.error(ErrorMapper.mapError(createOperation, "itemUnavailable"), null))
            return
        }

        purchaseRequest = userRequestData
        purchaseInBackground = backgroundActivity

        val params = BillingFlowParams.newBuilder()
            .setSkuDetails(details)
            .apply { referenceId?.let { setObfuscatedAccountId(it) } }
            .build()
        val result = client.launchBillingFlow(activity, params)
        // On OK the outcome arrives later through onPurchasesUpdated.
        if (result.responseCode != BillingClient.BillingResponseCode.OK) {
            purchaseFailed(result)
        }
    }

    /**
     * The store's answer to a purchase flow: each purchase is checked with the server before it is
     * posted as created.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        // A purchase the store reports without a flow of this screen is checked for the user
        // signed in now.
        val request = purchaseRequest ?: signedInRequest()
        if (billingResult.responseCode != BillingClient.BillingResponseCode.OK || request == null) {
            purchaseFailed(billingResult)
            return
        }
        purchaseRequest = null
        val background = purchaseInBackground
        val launchScope = scope ?: return
        purchases.orEmpty().forEach { purchase ->
            // A pending payment does not count until the store reports it paid.
            if (purchase.purchaseState == Purchase.PurchaseState.PENDING) {
                val code = ErrorMapper.mapError(fetchOperation, "paymentPending")
                creations.tryEmit(RepositoryResult.error(code, null))
                refreshed.value = RepositoryResult.error(code, false)
                return@forEach
            }
            launchScope.launch(Dispatchers.IO) {
                val created = validate(request, background, purchase)
                creations.emit(created)
                refreshed.value = if (created.status == RepositoryResult.Status.SUCCESS) {
                    RepositoryResult.success(ErrorMapper.successMessage(fetchOperation), true)
                } else {
                    RepositoryResult.error(created.resultCode ?: ErrorMapper.defaultError(fetchOperation), false)
                }
            }
        }
    }

    private fun signedInRequest(): UserRequestData? {
        val background = app.background
        val user = background.user ?: return null
        val account = background.account ?: return null
        return UserRequestData(user, account, background.server, dataAccessId)
    }

    private fun purchaseFailed(result: BillingResult) {
        purchaseRequest = null
        creations.tryEmit(RepositoryResult.error(billingErrorCode(createOperation, result), null))
        // A subscription the store says is owned already is named to the user.
        if (result.responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            refreshed.value = RepositoryResult.error(ErrorMapper.mapError(fetchOperation, "paymentAlreadyBought"), false)
        }
    }

    private fun validate(request: UserRequestData, background: Boolean, purchase: Purchase): RepositoryResult<AppSubscription?> {
        val router = GoogleTokenValidationRequest(
            request.server,
            background,
            app.background.context.packageName,
            purchase.sku,
            purchase.purchaseToken
        )
        val response = RequestExecutor().sendAuthorized(app, request.user, request.account, router, createOperation)
        if (response == null || !response.isSuccessful) {
            return RepositoryResult.error(response?.error ?: ErrorMapper.defaultError(createOperation), null)
        }
        val subscription = skuDetails[purchase.sku]?.let { toAppSubscription(it) } ?: AppSubscription()
        subscription.consume(purchase.sku, purchase)
        return RepositoryResult.success(ErrorMapper.successMessage(createOperation), subscription)
    }

    private fun toAppSubscription(details: SkuDetails) = AppSubscription(
        productId = details.sku,
        price = details.price,
        timeframeRawData = details.subscriptionPeriod
    )
}
