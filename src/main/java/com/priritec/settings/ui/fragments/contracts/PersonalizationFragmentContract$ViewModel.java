package com.priritec.settings.ui.fragments.contracts;

import androidx.annotation.Keep;
import androidx.lifecycle.LiveData;

import uk.co.pelrevan.android.ui.fragments.viewModels.FragmentViewModel;

import app.repository3.UserSettingsRepository;

@Keep
public interface PersonalizationFragmentContract$ViewModel extends FragmentViewModel {

    LiveData getObservableUpdateProfile();

    LiveData getPersonalization();

    UserSettingsRepository getProfilesRepository();

    /**
     * Called to re-load any data when the data fails to load or needs to be refreshed
     *
     * @param hasChanged Set to true if the data needs to be refreshed, else false
     */
    void retry(boolean hasChanged);

    /**
     * Must be set before retry or updateProfileColor.
     */
    void setProfilesRepository(UserSettingsRepository personalizationProfileRepository);

    /**
     * The result is published through getObservableUpdateProfile.
     */
    void updateProfileColor(long profileId, String themeColour);
}
