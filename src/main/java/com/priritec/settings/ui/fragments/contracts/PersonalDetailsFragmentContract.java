package com.priritec.settings.ui.fragments.contracts;

import androidx.annotation.Keep;
import androidx.lifecycle.LiveData;

import uk.co.pelrevan.android.models.Profile;
import uk.co.pelrevan.android.models.SchoolPrivateInfo;
import uk.co.pelrevan.android.ui.fragments.viewModels.FragmentViewModel;

import app.repository3.RepositoryResult;
import app.repository3.ServerSettingsRepository;
import app.repository3.UserSettingsRepository;

/**
 * Contract of the personal details section's view model: the code names it
 * PersonalDetailsFragmentContract.ViewModel. The file PersonalDetailsFragmentContract$ViewModel.java
 * declares the same members under that class's binary name, which the nested type takes, so that copy stays out of
 * the build.
 */
public interface PersonalDetailsFragmentContract
{
    @Keep
    interface ViewModel extends FragmentViewModel
    {
        LiveData<RepositoryResult<Profile>> getObservableUpdateProfile();

        LiveData<RepositoryResult<Profile>> getProfile();

        UserSettingsRepository getProfilesRepository();

        LiveData<RepositoryResult<SchoolPrivateInfo>> getSchoolPrivateInfo();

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
         * Sends the form's email, new password (null: unchanged) and title; the result is published
         * through getObservableUpdateProfile.
         */
        void updateProfile(long profileId, String email, String password, String title);
    }
}
