package com.priritec.fensadex.ui.fragments.contracts;

import androidx.annotation.Keep;
import androidx.lifecycle.LiveData;
import io.FensaDexRepository;
import uk.co.pelrevan.android.ui.fragments.viewModels.FragmentViewModel;
import app.repository3.UserSettingsRepository;

/**
 * Contract of the screen's view model: the code names it FensaDexFragmentContract.ViewModel. The file
 * FensaDexFragmentContract$ViewModel.java declares the same members under that class's binary name, which the
 * nested type takes, so that copy stays out of the build.
 */
public interface FensaDexFragmentContract
{
    @Keep
    interface ViewModel extends FragmentViewModel {
        /**
         * The URL is not returned here; it is published through getBrowseClassesUrl.
         */
        void createBrowseClassesUrl();

        LiveData getBrowseClassesUrl();

        LiveData getPremiumDescriptionItems();

        LiveData getProfile();

        /**
         * Both repositories must be set before retry or before the URL is created.
         */
        void initializeRepositories(UserSettingsRepository profilesRepository, FensaDexRepository userPremiumRepository);

        /**
         * Called to re-load any data when the data fails to load or needs to be refreshed
         *
         * @param hasChanged Set to true if the data needs to be refreshed, else false
         */
        void retry(boolean hasChanged);
    }
}
