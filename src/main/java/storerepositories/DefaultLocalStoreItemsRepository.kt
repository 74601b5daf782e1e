/*
 * Sells the store's books as in-app products of the Play store. attachScope (or start) must run
 * first, because it builds the BillingClient with this object as the purchase listener; while the
 * client is null, every other call gives an error or a false result. loadPurchases connects and
 * caches product details in skuDetails, and createAppPurchase can launch a purchase only for a
 * product already cached there. The store's answer comes back through onPurchasesUpdated, which
 * checks each paid purchase with the server on the attached scope and reports every outcome,
 * failures too, through the refreshed flow.
 */
package storerepositories

import android.AppEnvironment
import android.app.Activity
import app.billing.GoogleTokenValidationRequest
import app.billing2.billingErrorCode
import app.billing2.connectBilling
import app.billing2.querySkuDetails
import app.repository3.BaseRepository
import app.repository3.RepositoryResult
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import errors.ErrorMapper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import repositories.AppPurchasesRepository
import uk.co.pelrevan.android.async.RequestExecutor
import uk.co.pelrevan.android.db.entities.AppPurchase
import uk.co.pelrevan.android.ui.fragments.viewModels.UserRequestData

/**
 * The store's books as in-app products of the Play store: their prices come from the store, a
 * purchase is made in the store's own flow and counts only once the server has accepted its token.
 */
class DefaultLocalStoreItemsRepository(
    app: AppEnvironment,
    override val dataAccessId: Long
) : BaseRepository(app), AppPurchasesRepository, PurchasesUpdatedListener {

    /**
     * Operation names handed to ErrorMapper and billingErrorCode, one for loading and one for the
     * server's token check.
     */
    private val fetchOperation = "app_purchases_repository_load"
    private val createOperation = "app_purchases_repository_create"

    /**
     * Both are null before attachScope and after stop. Each method reads them into a local once
     * and works on that value throughout.
     */
    private var billingClient: BillingClient? = null
    private var scope: CoroutineScope? = null

    /** The products the store has described, by product id; only these can be bought. */
    private val skuDetails = HashMap<String, SkuDetails>()

    /** Who the purchase in progress is made for, and the background flag of its token check. */
    private var purchaseRequest: UserRequestData? = null
    /**
     * Set by each createAppPurchase from its forceRemote, and read by onPurchasesUpdated for the
     * token check.
     */
    private var purchaseInBackground = false

    /**
     * Carries purchase outcomes: true when the server accepted a purchase's token, false for any
     * failure or pending payment. replay = 1 gives a new collector the latest outcome, and the
     * extra buffer slot lets tryEmit from the non-suspending callbacks store a value without
     * waiting.
     */
    private val refreshed = MutableSharedFlow<Boolean>(replay = 1, extraBufferCapacity = 1)

    override fun attachScope(scope: CoroutineScope) {
        this.scope = scope
        // The client reports purchase results to this object through setListener.
        // enablePendingPurchases lets the store return purchases whose payment is still pending;
        // onPurchasesUpdated handles those.
        billingClient = BillingClient.newBuilder(app.background.context)
            .setListener(this)
            .enablePendingPurchases()
            .build()
    }

    override fun start(scope: CoroutineScope) = attachScope(scope)

    override fun stop() {
        // Once both fields are cleared, later loads fail with billingUnavailable and later
        // purchase launches emit false.
        billingClient?.endConnection()
        billingClient = null
        scope = null
    }

    override fun isAppPurchasesRefreshed(): Flow<Boolean> = refreshed

    override fun loadPurchases(
        userRequestData: UserRequestData,
        productIds: List<String>,
        refresh: Boolean,
        scope: CoroutineScope
    ): Flow<RepositoryResult<List<AppPurchase>>> = flow {
        // Loading is emitted before any check, so a collector always sees it, even when an error
        // follows.
        emit(RepositoryResult.loading(null))

        val client = billingClient
        if (client == null) {
            emit(RepositoryResult.error(ErrorMapper.mapError(fetchOperation, "billingUnavailable"), null))
            return@flow
        }
        // connectBilling returns the setup's BillingResult. Any code other than OK ends the flow
        // with an error mapped from that result.
        val setup = connectBilling(client)
        if (setup.responseCode != BillingClient.BillingResponseCode.OK) {
            emit(RepositoryResult.error(billingErrorCode(fetchOperation, setup), null))
            return@flow
        }
        // Products already described are asked again only when a refresh is wanted.
        val wanted = if (refresh) productIds else productIds.filter { it !in skuDetails }
        // Example: with productIds [a, b], a already cached and refresh false, only b is queried.
        // With both cached, nothing is queried and the cached prices are used.
        if (wanted.isNotEmpty()) {
            val (result, details) = querySkuDetails(client, BillingClient.SkuType.INAPP, wanted)
            if (result.responseCode != BillingClient.BillingResponseCode.OK) {
                emit(RepositoryResult.error(billingErrorCode(fetchOperation, result), null))
                return@flow
            }
            // Details are merged into the cache by id. A refresh overwrites entries it gets back,
            // but a product missing from the answer keeps its old entry.
            details.forEach { skuDetails[it.sku] = it }
        }
        // Only the products that the store sells appear.
        val purchases = productIds.mapNotNull { id -> skuDetails[id]?.let { AppPurchase(productId = it.sku, price = it.price) } }
        // The order follows productIds. Asking for [a, x] when the cache holds only a gives one
        // AppPurchase for a; when none are cached the result is an empty list, still as success.
        emit(RepositoryResult.success(ErrorMapper.successMessage(fetchOperation), purchases))
    }

    /**
     * Loads the single product and keeps its entry, or null when it is not cached. Loading and
     * error results pass through with their data mapped the same way.
     */
    override fun fetchAppPurchase(
        userRequestData: UserRequestData,
        productKey: String,
        forceRefresh: Boolean,
        appInstanceLifetimeScope: CoroutineScope
    ): Flow<RepositoryResult<AppPurchase?>> =
        loadPurchases(userRequestData, listOf(productKey), forceRefresh, appInstanceLifetimeScope)
            .map { result -> result.mapData { it?.firstOrNull() } }

    override fun createAppPurchase(
        activity: Activity,
        userRequestData: UserRequestData,
        forceRemote: Boolean,
        appPurchase: AppPurchase
    ) {
        // The product must have been cached by an earlier load. Otherwise, or without a client,
        // the failure is emitted as false and no flow opens.
        val client = billingClient
        val details = skuDetails[appPurchase.productId]
        if (client == null || details == null) {
            refreshed.tryEmit(false)
            return
        }
        // Stored before launching because the result arrives later in onPurchasesUpdated, which
        // needs the requester.
        purchaseRequest = userRequestData
        purchaseInBackground = forceRemote
        val params = BillingFlowParams.newBuilder().setSkuDetails(details).build()
        // On OK the outcome arrives later through onPurchasesUpdated.
        if (client.launchBillingFlow(activity, params).responseCode != BillingClient.BillingResponseCode.OK) {
            // When the store refuses the launch, the request is cleared, so a later callback finds
            // no request and emits false.
            purchaseRequest = null
            refreshed.tryEmit(false)
        }
    }

    /**
     * Same as createAppPurchase, with mine used as the background flag of the token check.
     */
    override fun purchase(
        activity: Activity,
        userRequestData: UserRequestData,
        mine: Boolean,
        appPurchase: AppPurchase
    ) = createAppPurchase(activity, userRequestData, mine, appPurchase)

    /**
     * The store's answer to a purchase flow: each paid purchase is checked with the server before
     * it counts; a pending payment does not count until the store reports it paid.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        // The request is taken and cleared at once, so only the first callback after a launch
        // finds it; any further callback emits false.
        val request = purchaseRequest
        purchaseRequest = null
        val launchScope = scope
        // A cancelled or failed flow, a callback with no launch waiting, or a detached scope each
        // give a single false.
        if (billingResult.responseCode != BillingClient.BillingResponseCode.OK || request == null || launchScope == null) {
            refreshed.tryEmit(false)
            return
        }
        val background = purchaseInBackground
        // Each purchase gives its own outcome. A pending one emits false at once; any other state
        // starts a server check on IO whose boolean is emitted when it is done. A null list emits
        // nothing.
        purchases.orEmpty().forEach { purchase ->
            if (purchase.purchaseState == Purchase.PurchaseState.PENDING) {
                refreshed.tryEmit(false)
                return@forEach
            }
            launchScope.launch(Dispatchers.IO) {
                refreshed.emit(accepted(request, background, purchase))
            }
        }
    }

    /**
     * True only when a response came back and it was successful; a null response counts as not
     * accepted.
     */
    private fun accepted(request: UserRequestData, background: Boolean, purchase: Purchase): Boolean {
        val router = GoogleTokenValidationRequest(
            request.server,
            background,
            app.background.context.packageName,
            purchase.sku,
            purchase.purchaseToken
        )
        // Sent with the requester's user and account and the token of this purchase.
        val response = RequestExecutor().sendAuthorized(app, request.user, request.account, router, createOperation)
        return response != null && response.isSuccessful
    }
}
