package com.priritec.fensadex.ui.fragments.contracts;

import androidx.annotation.Keep;
import androidx.lifecycle.LiveData;

import io.FensaDexRepository;

import uk.co.pelrevan.android.ui.fragments.viewModels.FragmentViewModel;

import app.repository3.UserSettingsRepository;

@Keep
public interface FensaDexFragmentContract$ViewModel extends FragmentViewModel {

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
