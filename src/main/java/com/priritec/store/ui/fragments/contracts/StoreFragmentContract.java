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
public interface StoreFragmentContract
{
    @Keep
    interface ViewModel extends FragmentViewModel
    {
        //region Initialisation
        void initializeRepositories(b_2 storeRepository,
                                    vq.a_2 appPurchaseRepository);
        //endregion

        LiveData getStoreItems();
        LiveData isAppPurchasesRefreshed();

        /**
         * forceRefresh is the only argument, since this contract works on the whole item list rather
         * than one item.
         */
        void retry(boolean forceRefresh);
        void createAppPurchaseWithActivity(Activity activity, AppPurchase appPurchase);
    }
}
