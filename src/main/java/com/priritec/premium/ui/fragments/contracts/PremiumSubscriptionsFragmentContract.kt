package com.priritec.premium.ui.fragments.contracts

import android.app.Activity
import androidx.annotation.Keep
import androidx.lifecycle.LiveData
import app.billing2.SubscriptionRepository
import app.repository3.RepositoryResult
import app.repository3.UserSettingsRepository
import com.priritec.premium.data.models.AppSubscription
import com.priritec.premium.ui.fragments.models.data.PremiumSubscriptionPurchaseItem
import com.priritec.premium.ui.fragments.models.data.PremiumSubscriptionsItem
import repositories.PremiumPackagesRepository
import uk.co.pelrevan.android.ui.fragments.viewModels.FragmentViewModel

/**
 * Groups the view model of this screen (the nested ViewModel that the code names).
 */
interface PremiumSubscriptionsFragmentContract {

    @Keep
    interface ViewModel : FragmentViewModel {

        /**
         * Reports when a purchase has changed the subscriptions, apart from the item list itself;
         * null until the repositories are given.
         */
        val isAppSubscriptionsRefreshed: LiveData<RepositoryResult<Boolean>>?

        val appSubscriptionCreationObservable: LiveData<RepositoryResult<PremiumSubscriptionPurchaseItem?>>

        val premiumSubscriptionItems: LiveData<RepositoryResult<List<PremiumSubscriptionsItem>>>

        /**
         * Takes an Activity because starting a purchase flow needs a foreground Activity, so callers
         * must not pass one that is finishing.
         */
        fun createAppSubscriptionWithActivity(
            activity: Activity,
            referenceId: String?,
            appSubscription: AppSubscription
        )

        /**
         * All three repositories must be supplied before retry or subscription creation is used.
         */
        fun initializeRepositories(
            premiumPackagesRepository: PremiumPackagesRepository,
            appSubscriptionsRepository: SubscriptionRepository,
            profilesRepository: UserSettingsRepository
        )

        fun retry(refresh: Boolean)
    }
}
