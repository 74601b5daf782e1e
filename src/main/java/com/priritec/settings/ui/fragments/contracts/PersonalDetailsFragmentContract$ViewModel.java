package com.priritec.settings.ui.fragments.contracts;

import androidx.annotation.Keep;
import androidx.lifecycle.LiveData;

import uk.co.pelrevan.android.ui.fragments.viewModels.FragmentViewModel;

import app.repository3.ServerSettingsRepository;
import app.repository3.UserSettingsRepository;

@Keep
public interface PersonalDetailsFragmentContract$ViewModel extends FragmentViewModel {

    LiveData getObservableUpdateProfile();

    LiveData getProfile();

    UserSettingsRepository getProfilesRepository();

    LiveData getSchoolPrivateInfo();

    /**
     * School info loads apart from the profile, through its own repository and retry.
     */
    ServerSettingsRepository getSchoolPrivateInfosRepository();

    /**
     * Called to re-load any data when the data fails to load or needs to be refreshed
     *
     * @param hasChanged Set to true if the data needs to be refreshed, else false
     */
    void retryProfile(boolean hasChanged);

    /**
     * Called to re-load any data when the data fails to load or needs to be refreshed
     *
     * @param officeId   The unique office id associated
     * @param hasChanged Set to true if the data needs to be refreshed, else false
     */
    void retrySchoolPrivateInfo(long officeId, boolean hasChanged);

    /**
     * Must be set before retryProfile or updateProfile.
     */
    void setProfilesRepository(UserSettingsRepository personalDetailsProfileRepository);

    /**
     * Must be set before retrySchoolPrivateInfo.
     */
    void setSchoolPrivateInfosRepository(ServerSettingsRepository schoolPrivateInfosRepository);

    /**
     * The update result is published through getObservableUpdateProfile.
     */
    void updateProfile(long profileId, String username, String firstName, String lastName);
}
