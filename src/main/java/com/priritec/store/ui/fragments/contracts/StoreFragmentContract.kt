/*
 * Declares the store list's view model. It takes the same two repositories as the details
 * contract, exposes the store items as one repository result, and is retried with only a
 * force-refresh flag.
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
interface StoreFragmentContract {

    @Keep
    interface ViewModel : FragmentViewModel {
        //region Initialisation
        fun initializeRepositories(
            booksRepository: BooksRepository,
            appPurchasesRepository: AppPurchasesRepository
        )
        //endregion

        val storeItems: LiveData<RepositoryResult<*>>
        /**
         * Unlike the details contract, this is a nullable property of any LiveData type rather
         * than a method returning Boolean LiveData.
         */
        val isAppPurchasesRefreshed: LiveData<*>?

        fun retry(forceRefresh: Boolean)
        fun createAppPurchaseWithActivity(activity: Activity, appPurchase: AppPurchase)
    }
}
