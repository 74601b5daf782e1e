package com.priritec.settings.ui.fragments.contracts;

import androidx.annotation.Keep;
import androidx.lifecycle.LiveData;

import com.priritec.settings.ui.fragments.models.data.NotificationSettingsItem;

import java.util.List;

import uk.co.pelrevan.android.ui.fragments.viewModels.FragmentViewModel;
import uk.co.pelrevan.android.models.NotificationPreference;
import uk.co.pelrevan.android.models.Profile;

import app.data.factories.UserAccountLiveDataFactory;

import app.repository3.RepositoryResult;
import app.repository3.UserSettingsRepository;

/**
 * Contract of the notification settings section's view model: the code names it
 * NotificationSettingsFragmentContract.ViewModel. The file NotificationSettingsFragmentContract$ViewModel.java
 * declares the same members under that class's binary name, which the nested type takes, so that copy stays out of
 * the build.
 */
public interface NotificationSettingsFragmentContract
{
    @Keep
    interface ViewModel extends FragmentViewModel {

        /**
         * Each update's result: loading, then saved or failed, with the items sent.
         */
        LiveData<RepositoryResult<List<NotificationSettingsItem>>> getObservableUpdateNotificationSettings();

        LiveData<RepositoryResult<NotificationPreference>> getNotificationPreference();

        /**
         * The preference source is a UserAccountLiveDataFactory, not a UserSettingsRepository like the
         * profile source.
         */
        UserAccountLiveDataFactory getNotificationPreferencesRepository();

        LiveData<RepositoryResult<Profile>> getProfile();

        UserSettingsRepository getProfilesRepository();

        /**
         * Called to re-load any data when the data fails to load or needs to be refreshed
         *
         * @param profileId  The id of the user profile potentially being queried
         * @param hasChanged Set to true if the data needs to be refreshed, else false
         */
        void retryNotificationPreference(long profileId, boolean hasChanged);

        /**
         * Called to re-load any data when the data fails to load or needs to be refreshed
         *
         * @param profileId  The id of the user profile potentially being queried
         * @param hasChanged Set to true if the data needs to be refreshed, else false
         */
        void retryProfile(long profileId, boolean hasChanged);

        /**
         * Both repositories must be set before either retry method runs.
         */
        void setNotificationPreferencesRepository(UserAccountLiveDataFactory notificationPreferencesRepository);

        void setProfilesRepository(UserSettingsRepository notificationSettingsProfileRepository);

        /**
         * Needs both the profile id and the user id, and sends the whole settings list at once.
         */
        void updateNotificationPreferences(long profileId, long userId, List<NotificationSettingsItem> notificationItems);
}
}
