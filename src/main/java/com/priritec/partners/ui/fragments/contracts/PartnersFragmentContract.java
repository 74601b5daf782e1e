package com.priritec.partners.ui.fragments.contracts;

import androidx.annotation.Keep;
import androidx.lifecycle.LiveData;

import mm.b_2;

import uk.co.pelrevan.android.ui.fragments.viewModels.FragmentViewModel;

/**
 * Groups the view model of this screen (the nested ViewModel that the code names).
 */
public interface PartnersFragmentContract
{
    @Keep
    interface ViewModel extends FragmentViewModel
    {
        //region Initialisation
        void initializeRepositories(b_2 partnersRepository);
        //endregion

        LiveData getPartners();

        void retry(boolean forceRefresh);
    }
}
