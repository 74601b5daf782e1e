package com.priritec.store.ui.fragments.contracts;

import android.app.Activity;

import androidx.annotation.Keep;
import androidx.lifecycle.LiveData;

import uk.co.pelrevan.android.db.entities.AppPurchase;
import uk.co.pelrevan.android.ui.fragments.viewModels.FragmentViewModel;

import vq.b_2;

/**
 * Groups the view model of this screen (the nested ViewModel that the code names).
 */
public interface StoreDetailsFragmentContract
{
    @Keep
    interface ViewModel extends FragmentViewModel
    {
        //region Initialisation
        void initializeRepositories(b_2 storeRepository,
                                    vq.a_2 appPurchaseRepository);
        //endregion

        LiveData getStoreItem();
        LiveData isAppPurchasesRefreshed();

        /**
         * shopItemId selects which store item to load; forceRefresh is passed straight through with
         * it.
         */
        void retry(long shopItemId, boolean forceRefresh);
        void createAppPurchaseWithActivity(Activity activity, AppPurchase appPurchase);
    }
}
