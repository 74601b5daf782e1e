/*
 * Builds the list of premium subscription offers by joining premium packages from one repository
 * with store subscription details from another, and relays subscription purchases paired with the
 * user's profile. initializeRepositories must run before retry, and before either lazy observable
 * is read, because every load reads the repositories it stores. Each retry pushes a refresh flag
 * into a state flow. transformLatest then restarts the chain: fetch packages, collect their
 * product keys, fetch the matching subscriptions and merge them sorted by position. Purchases
 * start in createAppSubscriptionWithActivity, and the creation observable maps each created
 * subscription to a purchase item using a freshly loaded profile.
 */
package com.priritec.premium.ui.fragments.viewModels

import android.app.Activity
import androidx.annotation.Keep
import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.priritec.premium.data.models.AppSubscription
import com.priritec.premium.ui.fragments.contracts.PremiumSubscriptionsFragmentContract
import com.priritec.premium.ui.fragments.models.data.PremiumSubscriptionPurchaseItem
import com.priritec.premium.ui.fragments.models.data.PremiumSubscriptionsItem
import app.json.adapters.PremiumFeatureAdapter
import app.holder.BooleanHolder
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transformLatest
import repositories.PremiumPackagesRepository
import app.billing2.SubscriptionRepository
import uk.co.pelrevan.android.db.entities.PremiumPackage
import uk.co.pelrevan.android.models.PremiumFeature
import uk.co.pelrevan.android.models.Profile
import uk.co.pelrevan.android.models.UserType
import uk.co.pelrevan.android.ui.fragments.viewModels.BaseFragmentViewModel
import uk.co.pelrevan.android.ui.fragments.viewModels.UserRequestData
import android.AppEnvironment
import app.repository3.RepositoryResult
import app.repository3.UserSettingsRepository
import java.util.HashSet

@Keep
class DefaultPremiumSubscriptionsFragmentViewModel(
    val app: AppEnvironment
) : BaseFragmentViewModel(app), PremiumSubscriptionsFragmentContract.ViewModel {

    override var dataAccessId: Long = 0L
    /**
     * Reading this before initializeRepositories throws UninitializedPropertyAccessException, and
     * so does reading profilesRepository.
     */
    private lateinit var premiumPackagesRepository: PremiumPackagesRepository
    private lateinit var profilesRepository: UserSettingsRepository
    /**
     * Stays null until initializeRepositories runs; the lazy members and the load helpers fall
     * back to null or empty flows while it is null.
     */
    private var appSubscriptionsRepository: SubscriptionRepository? = null

    /**
     * The lazy value is computed once, so if it is first read before initializeRepositories it
     * stays null for the life of the view model.
     */
    override val isAppSubscriptionsRefreshed by lazy {
        appSubscriptionsRepository?.isAppSubscriptionsRefreshed()?.asLiveData()
    }

    /**
     * Also computed once: a first read before the subscription repository is set fixes it to an
     * empty flow that never emits.
     */
    override val appSubscriptionCreationObservable: LiveData<RepositoryResult<PremiumSubscriptionPurchaseItem?>> by lazy {
        observeAppSubscriptionCreation().asLiveData()
    }

    /**
     * Orders packages by ascending position, for example positions 3, 1, 2 become 1, 2, 3.
     */
    private class PackagePositionComparator : Comparator<PremiumPackage> {

        override fun compare(a: PremiumPackage, b: PremiumPackage): Int {
            return compareValues(a.position, b.position)
        }
    }

    /**
     * Starts as null, and filterNotNull drops that value, so nothing loads until retry is first
     * called.
     */
    private val _premiumSubscriptionItems =
        MutableStateFlow<BooleanHolder?>(null)

    /**
     * transformLatest cancels a load still in progress whenever retry posts a new holder, so only
     * the newest request reaches the LiveData.
     */
    override val premiumSubscriptionItems: LiveData<RepositoryResult<List<PremiumSubscriptionsItem>>> =
        _premiumSubscriptionItems
            .filterNotNull()
            .transformLatest { emitAll(loadPremiumPackages(it.flag)) }
            .asLiveData()

    override fun retry(
        refresh: Boolean
    ) {
        this._premiumSubscriptionItems.value = BooleanHolder(refresh)
    }

    override fun initializeRepositories(
        premiumPackagesRepository: PremiumPackagesRepository,
        appSubscriptionsRepository: SubscriptionRepository,
        profilesRepository: UserSettingsRepository
    ) {
        this.premiumPackagesRepository = premiumPackagesRepository
        this.profilesRepository = profilesRepository
        // A repository that is already set is kept; a new one is initialized with this view model's scope
        val appSubscriptionsRepository2 = this.appSubscriptionsRepository
            ?: appSubscriptionsRepository.also { it.initialize(viewModelScope) }
        this.appSubscriptionsRepository = appSubscriptionsRepository2
    }

    /**
     * Each stored feature object is turned back into JSON text with toString and parsed through
     * the registered adapter, keeping the order returned by getPremiumFeatureObjects.
     */
    private fun createPremiumFeatures(premiumPackage: PremiumPackage): List<PremiumFeature> {
        val builder = GsonBuilder()
        builder.registerTypeAdapter(PremiumFeature::class.java, PremiumFeatureAdapter())
        val serializableType = object : TypeToken<PremiumFeature>() {
        }.type
        val orderedSet = premiumPackage.getPremiumFeatureObjects()

        val iterable = orderedSet

        val destination = ArrayList<PremiumFeature>()
        for (item in iterable) {
            destination.add(builder.create().fromJson<PremiumFeature>(item.toString(), serializableType))
        }
        return destination
    }

    private fun createPremiumSubscriptionsItemsList(
        packages: List<PremiumPackage>?,
        subscriptions: List<AppSubscription>?
    ): List<PremiumSubscriptionsItem> {
        // Either list being null yields an empty result rather than a partial one.
        if (packages == null || subscriptions == null) {
            return emptyList()
        }

        val iterable = packages.sortedWith(PackagePositionComparator())
        val destination = ArrayList<PremiumSubscriptionsItem>()
        for (item in iterable) {
            val premiumPackage = item
            // Only the first subscription whose productId equals the package's productKey is used;
            // any later duplicates are ignored.
            val appSubscription = subscriptions.firstOrNull { it.productId == premiumPackage.productKey }
            val createPremiumFeatures = createPremiumFeatures(premiumPackage)
            // A package without a matching subscription still appears, with an empty price and an
            // Unknown timeframe.
            val price = appSubscription?.price ?: ""
            val timeframe = appSubscription?.timeframe ?: AppSubscription.Timeframe.Unknown
            destination.add(
                PremiumSubscriptionsItem(
                    premiumPackage.id, premiumPackage.name, createPremiumFeatures, premiumPackage.getSalesPoints(),
                    premiumPackage.productKey, price, timeframe, premiumPackage.isDeprecated,
                    premiumPackage.isSubscribed
                )
            )
        }

        return destination
    }

    override fun createAppSubscriptionWithActivity(
        activity: Activity,
        referenceId: String?,
        appSubscription: AppSubscription
    ) {
        // Returns without starting a purchase when no user request data is available.
        val userRequestData: UserRequestData = getUserRequestData() ?: return
        appSubscriptionsRepository?.createAppSubscription(activity, userRequestData, false, referenceId, appSubscription)
    }

    private fun loadAppSubscriptions(
        userRequestData: UserRequestData,
        productKeys: List<String>,
        refresh: Boolean
    ): Flow<RepositoryResult<List<AppSubscription>>> {
        // With no subscription repository this becomes an empty flow, so the mapped package list
        // is never emitted.
        return appSubscriptionsRepository?.fetchAppSubscriptions(userRequestData, productKeys, refresh, viewModelScope)
            ?: emptyFlow()
    }

    private fun loadPremiumPackages(
        refresh: Boolean
    ): Flow<RepositoryResult<List<PremiumSubscriptionsItem>>> {
        // Each new packages result restarts the subscription lookup; transformLatest cancels the
        // lookup begun for the previous result.
        return requestRepositoryFlow("premium_packages_repository_load") { userData ->
            premiumPackagesRepository.fetchPremiumPackages(
                userData,
                false, refresh
            )
                .transformLatest<RepositoryResult<List<PremiumPackage>>, RepositoryResult<List<PremiumSubscriptionsItem>>> { premiums ->
                    emitAll(mapLoadedPremiumPackages(userData, refresh, premiums))
                }
        }
    }

    private fun loadProfile(): Flow<RepositoryResult<Profile>> {
        return requestRepositoryFlow("profiles_repository_load") {
            profilesRepository.fetchUserSettings(
                it.dataAccessId,
                it.user,
                it.account,
                it.server,
                false,
                UserType.PARENT.code,
                true
            ) as Flow<RepositoryResult<Profile>>
        }
    }

    private fun mapLoadedPremiumPackages(
        userRequestData: UserRequestData,
        refresh: Boolean,
        result: RepositoryResult<List<PremiumPackage>>
    ): Flow<RepositoryResult<List<PremiumSubscriptionsItem>>> {
        val list = result.data

        // Empty product keys are dropped: keys "a", "" and "a" become "a", "a", and the set below
        // reduces that to the single key "a".
        val productKeys = list?.mapNotNull { it.productKey.ifEmpty { null } }

        val set: Collection<String> = productKeys?.toSet() ?: HashSet<String>()

        // This set is non-empty only when the list of packages is non-null.
        if (set.isEmpty()) {
            return flow {
                // Forwards the packages result through mapData with no transform and makes no
                // store query, which covers both null data and packages that have no product keys.
                emit(result.mapData())
            }
        }

        val iterable = set
        val destination = ArrayList<String>()

        // Copies the distinct keys into a list in the set's iteration order, since
        // fetchAppSubscriptions takes a List.
        for (item in iterable) {
            destination.add(item)
        }

        val keyList = destination
        // Every subscriptions result, whatever its state, is mapped onto the package list captured
        // above.
        return loadAppSubscriptions(userRequestData, keyList, refresh)
            .map { subscriptionsResult ->
                subscriptionsResult.mapData { subscriptions ->
                    createPremiumSubscriptionsItemsList(
                        list,
                        subscriptions
                    )
                }
            }
    }

    private fun observeAppSubscriptionCreation(): Flow<RepositoryResult<PremiumSubscriptionPurchaseItem?>> {
        // Without a subscription repository there is nothing to observe, so an empty flow is
        // returned.
        val repository = appSubscriptionsRepository ?: return emptyFlow()

        // transformLatest drops a profile load still running when a newer creation result arrives.
        return repository.appSubscriptionCreationObservable
            .transformLatest { postedResult ->
                val appSubscription = postedResult.data

                // Only a posted result that carries a subscription triggers a profile load.
                if (appSubscription != null) {
                    emitAll(loadProfile()
                        .map { profileResult ->
                            profileResult.mapData { profile ->
                                profile?.let {
                                    PremiumSubscriptionPurchaseItem(appSubscription, it)
                                }
                            }
                        })
                } else {
                    // A posted result without a subscription is passed on as a single mapped
                    // emission, with no profile load.
                    emitAll(flow {
                        emit(postedResult.mapData())
                    })
                }
            }
    }
}
