/*
 * Declares the members a home screen view model implements: three repositories given in one call,
 * raw LiveData for the profile, selected child, feature accesses and notification status, a
 * feature access id, a retry and a notification subscription.
 */
package com.priritec.home.ui.fragments.contracts;

import androidx.annotation.Keep;
import androidx.lifecycle.LiveData;
import app.notifications2.NotificationStatusRepository;
import uk.co.pelrevan.android.ui.fragments.viewModels.FragmentViewModel;
import app.repository3.ServerSettingsRepository;
import app.repository3.UserSettingsRepository;

/**
 * Contract of the screen's view model: the code names it HomeFragmentContract.ViewModel.
 */
public interface HomeFragmentContract
{
    @Keep
    interface ViewModel extends FragmentViewModel {
        void initializeRepositories(ServerSettingsRepository cacheRepository, UserSettingsRepository settingsRepository, NotificationStatusRepository notificationsStatusRepository);

        LiveData getProfile();

        /**
         * The one value exposed as a plain getter and setter pair rather than LiveData; as a
         * primitive long it is never null.
         */
        long getFeatureAccessId();

        void setFeatureAccessId(long featureAccessId);

        LiveData getSelectedChild();

        LiveData getAppFeatureAccesses();

        LiveData getExploreFeatureAccesses();

        LiveData getNotificationsStatus();

        void retry(boolean showProgress);

        void subscribeOnNotifications();
    }
}
