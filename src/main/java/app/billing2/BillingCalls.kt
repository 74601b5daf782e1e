/*
 * Turns the billing client's callback calls into suspend functions and maps failed response codes
 * to the app's errors. connectBilling and querySkuDetails each resume their coroutine once with
 * the client's BillingResult, and callers compare its code with OK before using anything else. A
 * result that is not OK is passed to billingErrorCode, which groups the codes into a few error
 * kinds for the named operation.
 */
package app.billing2

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import errors.ErrorMapper
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/** The billing client's calls that the subscription and store repositories share. */

/** The error of [operation] for a billing result that is not OK. */
fun billingErrorCode(operation: String, result: BillingResult) = when (result.responseCode) {
    BillingClient.BillingResponseCode.USER_CANCELED -> ErrorMapper.mapError(operation, "canceled")
    BillingClient.BillingResponseCode.ITEM_UNAVAILABLE -> ErrorMapper.mapError(operation, "itemUnavailable")
    // All three unavailable or disconnected codes share one error; any other code, such as
    // ITEM_ALREADY_OWNED or DEVELOPER_ERROR, gets the operation's default error.
    BillingClient.BillingResponseCode.BILLING_UNAVAILABLE,
    BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE,
    BillingClient.BillingResponseCode.SERVICE_DISCONNECTED -> ErrorMapper.mapError(operation, "billingUnavailable")
    else -> ErrorMapper.defaultError(operation)
}

/** Connects [client] unless it is ready; a lost service answers SERVICE_DISCONNECTED. */
suspend fun connectBilling(client: BillingClient): BillingResult = suspendCancellableCoroutine { continuation ->
    if (client.isReady) {
        // A ready client gets a locally built OK result with no new connection, so callers treat
        // it like a fresh successful setup.
        continuation.resume(BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build())
        return@suspendCancellableCoroutine
    }
    client.startConnection(object : BillingClientStateListener {
        override fun onBillingSetupFinished(billingResult: BillingResult) {
            // The isActive guard keeps a late callback from resuming a continuation that has
            // already resumed or been cancelled.
            if (continuation.isActive) continuation.resume(billingResult)
        }

        override fun onBillingServiceDisconnected() {
            // A disconnect after setup has already resumed is dropped; the next connectBilling
            // call sees isReady false and connects again.
            if (continuation.isActive) {
                continuation.resume(
                    BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.SERVICE_DISCONNECTED).build()
                )
            }
        }
    })
}

/** The store's descriptions of [productIds] of the product [type] (BillingClient.SkuType). */
suspend fun querySkuDetails(client: BillingClient, type: String, productIds: List<String>): Pair<BillingResult, List<SkuDetails>> =
    suspendCancellableCoroutine { continuation ->
        val params = SkuDetailsParams.newBuilder()
            .setSkusList(productIds)
            .setType(type)
            .build()
        // A null details list becomes empty, so callers can iterate it without a null check.
        client.querySkuDetailsAsync(params) { result, details ->
            if (continuation.isActive) continuation.resume(result to details.orEmpty())
        }
    }
