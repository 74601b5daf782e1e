package com.priritec.settings.ui.fragments.contracts;

import androidx.annotation.Keep;
import androidx.lifecycle.LiveData;

import com.priritec.settings.ui.fragments.models.data.PersonalizationAggregate;

import uk.co.pelrevan.android.models.Profile;
import uk.co.pelrevan.android.ui.fragments.viewModels.FragmentViewModel;

import app.repository3.RepositoryResult;
import app.repository3.UserSettingsRepository;

/**
 * Contract of the personalization (theme) screen's view model: the code names it
 * PersonalizationFragmentContract.ViewModel. The file PersonalizationFragmentContract$ViewModel.java
 * declares the same members under that class's binary name, which the nested type takes, so that copy stays out of
 * the build.
 */
public interface PersonalizationFragmentContract
{
    @Keep
    interface ViewModel extends FragmentViewModel {

        /** Each colour sent: the profile as the server keeps it. */
        LiveData<RepositoryResult<Profile>> getObservableUpdateProfile();

        /** The colours to choose from, with the profile whose primary colour is the chosen one. */
        LiveData<RepositoryResult<PersonalizationAggregate>> getPersonalization();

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
}
