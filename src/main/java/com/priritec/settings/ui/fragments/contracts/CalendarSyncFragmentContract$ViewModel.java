package com.priritec.settings.ui.fragments.contracts;

import androidx.annotation.Keep;
import androidx.lifecycle.LiveData;

import uk.co.pelrevan.android.ui.fragments.viewModels.FragmentViewModel;

import app.repository3.UserSettingsRepository;

@Keep
public interface CalendarSyncFragmentContract$ViewModel extends FragmentViewModel {

    LiveData getProfile();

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
