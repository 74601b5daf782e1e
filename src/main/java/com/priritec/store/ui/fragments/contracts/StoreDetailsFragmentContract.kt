/*
 * Declares what the store details screen's view model provides. It takes the books and app
 * purchases repositories, exposes one store item as a repository result and a purchases-refreshed
 * flag, is retried per shop item id, and starts a purchase from an activity.
 */
package com.priritec.store.ui.fragments.contracts

import android.app.Activity
import androidx.annotation.Keep
import androidx.lifecycle.LiveData
import app.repository3.RepositoryResult
import repositories.AppPurchasesRepository
import repositories.BooksRepository
import uk.co.pelrevan.android.db.entities.AppPurchase
import uk.co.pelrevan.android.ui.fragments.viewModels.FragmentViewModel

/**
 * Groups the view model of this screen (the nested ViewModel that the code names).
 */
interface StoreDetailsFragmentContract {

    @Keep
    interface ViewModel : FragmentViewModel {
        //region Initialisation
        fun initializeRepositories(
            booksRepository: BooksRepository,
            appPurchasesRepository: AppPurchasesRepository
        )
        //endregion

        val storeItem: LiveData<RepositoryResult<*>>
        /**
         * This is declared nullable, so a caller must cope with getting no LiveData at all.
         */
        fun isAppPurchasesRefreshed(): LiveData<Boolean>?

        fun retry(shopItemId: Long, forceRefresh: Boolean)
        fun createAppPurchaseWithActivity(activity: Activity, appPurchase: AppPurchase)
    }
}
