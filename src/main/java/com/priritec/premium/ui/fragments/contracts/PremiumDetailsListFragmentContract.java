package com.priritec.premium.ui.fragments.contracts;

import androidx.annotation.Keep;
import androidx.lifecycle.LiveData;

import com.priritec.premium.ui.fragments.models.data.PremiumItem;

import uk.co.pelrevan.android.ui.fragments.viewModels.FragmentViewModel;

import app.repository3.UserSettingsRepository;

/**
 * Groups the view model of this screen (the nested ViewModel that the code names).
 */
public interface PremiumDetailsListFragmentContract
{
    @Keep
    interface ViewModel extends FragmentViewModel
    {
        /**
         * Returns a plain PremiumItem rather than LiveData, so the caller gets a result straight away
         * instead of observing it.
         */
        PremiumItem getPremiumItem(long id);

        LiveData getPremiumItems();

        LiveData getProfile();

        /**
         * Must run before retry, since retry loads through the repository given here.
         */
        void initializeRepositories(UserSettingsRepository profilesRepository);

        /**
         * Called to re-load any data when the data fails to load or needs to be refreshed
         *
         * @param hasChanged Set to true if the data needs to be refreshed, else false
         */
        void retry(boolean hasChanged);
    }
}
