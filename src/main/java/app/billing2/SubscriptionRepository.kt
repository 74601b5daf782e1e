package app.billing2

import android.app.Activity
import app.repository3.RepositoryResult
import com.priritec.premium.data.models.AppSubscription
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import uk.co.pelrevan.android.ui.fragments.viewModels.UserRequestData

/**
 * The app's subscriptions as the store sells them (product, price, period), and the purchase of one
 * of them, checked with the server before it counts.
 */
interface SubscriptionRepository {

    /**
     * One result for each purchase started with [createAppSubscription]: the subscription once the
     * server has accepted its token, or an error (canceled, failed, not available).
     */
    val appSubscriptionCreationObservable: Flow<RepositoryResult<AppSubscription?>>

    /**
     * Joins the store; purchases that the store reports later are checked in [scope].
     */
    fun initialize(scope: CoroutineScope)

    /**
     * One result each time a purchase has changed the user's subscriptions: success once the server
     * has accepted it (the packages are then loaded again), or the error that kept it from counting
     * (payment pending, already bought, failed).
     */
    fun isAppSubscriptionsRefreshed(): Flow<RepositoryResult<Boolean>>

    fun fetchAppSubscriptions(
        userRequestData: UserRequestData,
        productKeys: List<String>,
        refresh: Boolean,
        scope: CoroutineScope
    ): Flow<RepositoryResult<List<AppSubscription>>>

    /**
     * Starts the store's purchase flow for [appSubscription] on [activity]; [backgroundActivity] goes
     * with the token check sent to the server afterwards, [referenceId] names the buyer to the store.
     */
    fun createAppSubscription(
        activity: Activity,
        userRequestData: UserRequestData,
        backgroundActivity: Boolean,
        referenceId: String?,
        appSubscription: AppSubscription
    )
}
