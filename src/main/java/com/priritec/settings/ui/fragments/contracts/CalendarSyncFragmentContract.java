package com.priritec.settings.ui.fragments.contracts;

import androidx.annotation.Keep;
import androidx.lifecycle.LiveData;

import uk.co.pelrevan.android.models.Profile;
import uk.co.pelrevan.android.ui.fragments.viewModels.FragmentViewModel;

import app.repository3.RepositoryResult;
import app.repository3.UserSettingsRepository;

/**
 * Contract of the calendar sync screen's view model: the code names it
 * CalendarSyncFragmentContract.ViewModel. The file CalendarSyncFragmentContract$ViewModel.java
 * declares the same members under that class's binary name, which the nested type takes, so that copy stays out of
 * the build.
 */
public interface CalendarSyncFragmentContract
{
    @Keep
    interface ViewModel extends FragmentViewModel {

        LiveData<RepositoryResult<Profile>> getProfile();

        UserSettingsRepository getProfilesRepository();

        /**
         * Called to re-load any data when the data fails to load or needs to be refreshed
         *
         * @param hasChanged Set to true if the data needs to be refreshed, else false
         */
        void retry(boolean hasChanged);

        /**
         * Must be set before retry, since the profile is loaded through this repository.
         */
        void setProfilesRepository(UserSettingsRepository calendarSyncProfileRepository);
    }
}
