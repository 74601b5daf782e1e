package repositories

import android.app.Activity
import app.repository3.RepositoryResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import uk.co.pelrevan.android.db.entities.AppPurchase
import uk.co.pelrevan.android.ui.fragments.viewModels.UserRequestData

/**
 * The store's in-app products (a book's product key, its price) and their purchase, which counts
 * only once the server has accepted its token. The store list and a book's details use it under
 * the names of their versions: attachScope/start, createAppPurchase/purchase.
 */
interface AppPurchasesRepository {

    /** The user (or the child a parent looks at) the purchases are made for. */
    val dataAccessId: Long

    /** Joins the store; purchases that the store reports later are checked in [scope]. */
    fun attachScope(scope: CoroutineScope)

    /** As [attachScope]. */
    fun start(scope: CoroutineScope)

    /** Leaves the store. */
    fun stop()

    /**
     * One value each time a purchase has been made: true once the server has accepted it (the books
     * are then loaded again), false when it failed or did not count.
     */
    fun isAppPurchasesRefreshed(): Flow<Boolean>

    /** The products of [productIds] that the store sells, with their prices. */
    fun loadPurchases(
        userRequestData: UserRequestData,
        productIds: List<String>,
        refresh: Boolean,
        scope: CoroutineScope
    ): Flow<RepositoryResult<List<AppPurchase>>>

    /** The product of [productKey], or null data when the store does not sell it. */
    fun fetchAppPurchase(
        userRequestData: UserRequestData,
        productKey: String,
        forceRefresh: Boolean,
        appInstanceLifetimeScope: CoroutineScope
    ): Flow<RepositoryResult<AppPurchase?>>

    /**
     * Starts the store's purchase flow for [appPurchase] on [activity]; forceRemote goes with the
     * token check sent to the server afterwards (as a background request).
     */
    fun createAppPurchase(
        activity: Activity,
        userRequestData: UserRequestData,
        forceRemote: Boolean,
        appPurchase: AppPurchase
    )

    /** As [createAppPurchase], mine going with the token check. */
    fun purchase(
        activity: Activity,
        userRequestData: UserRequestData,
        mine: Boolean,
        appPurchase: AppPurchase
    )
}
