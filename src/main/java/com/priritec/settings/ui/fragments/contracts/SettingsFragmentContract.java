package com.priritec.settings.ui.fragments.contracts;

import android.net.Uri;

import androidx.annotation.Keep;
import androidx.lifecycle.LiveData;

import uk.co.pelrevan.android.models.Profile;
import uk.co.pelrevan.android.models.SchoolPrivateInfo;
import uk.co.pelrevan.android.ui.fragments.viewModels.FragmentViewModel;

import app.repository3.RepositoryResult;
import app.repository3.ServerSettingsRepository;
import app.repository3.UserSettingsRepository;

/**
 * Contract of the settings hub's view model: the code names it SettingsFragmentContract.ViewModel. The file
 * SettingsFragmentContract$ViewModel.java declares the same members under that class's binary name, which the
 * nested type takes, so that copy stays out of the build.
 */
public interface SettingsFragmentContract
{
    @Keep
    interface ViewModel extends FragmentViewModel {

        LiveData<RepositoryResult<Profile>> getObservableUpdateProfile();

        LiveData<RepositoryResult<Profile>> getProfile();

        UserSettingsRepository getProfilesRepository();

        LiveData<RepositoryResult<SchoolPrivateInfo>> getSchoolPrivateInfo();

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
         * Must be set before retryProfile or any profile update.
         */
        void setProfilesRepository(UserSettingsRepository settingsProfileRepository);

        /**
         * Must be set before retrySchoolPrivateInfo.
         */
        void setSchoolPrivateInfosRepository(ServerSettingsRepository schoolPrivateInfosRepository);

        /**
         * The avatar and name updates both report through getObservableUpdateProfile.
         */
        void updateProfileAvatar(long profileId, Uri imageUri);

        void updateProfileName(long profileId, String userName);
    }
}
