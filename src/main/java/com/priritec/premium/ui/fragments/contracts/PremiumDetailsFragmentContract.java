package com.priritec.premium.ui.fragments.contracts;

import androidx.annotation.Keep;
import androidx.lifecycle.LiveData;

import uk.co.pelrevan.android.ui.fragments.viewModels.FragmentViewModel;

import app.repository3.UserSettingsRepository;

/**
 * Groups the view model of this screen (the nested ViewModel that the code names).
 */
public interface PremiumDetailsFragmentContract
{
    @Keep
    interface ViewModel extends FragmentViewModel
    {
        LiveData getPremiumItem();

        LiveData getProfile();

        /**
         * Must run before retry, since retry loads through the repository given here.
         */
        void initializeRepositories(UserSettingsRepository profilesRepository);

        /**
         * Called to re-load any data when the data fails to load or needs to be refreshed
         *
         * @param cardId     The id of a card being viewed
         * @param hasChanged Set to true if the data needs to be refreshed, else false
         */
        void retry(long cardId, boolean hasChanged);
    }
}
