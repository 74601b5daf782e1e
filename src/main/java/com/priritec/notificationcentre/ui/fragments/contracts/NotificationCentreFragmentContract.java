/*
 * Declares what the notification centre screen needs from its view model. It covers actions on a
 * single notification or a grouped one, and each action has its own LiveData event. It also holds
 * the list's data set, a retry, and the repository slot.
 */
package com.priritec.notificationcentre.ui.fragments.contracts;

import androidx.annotation.Keep;
import androidx.lifecycle.LiveData;
import uk.co.pelrevan.android.db.entities.NotificationItem;
import uk.co.pelrevan.android.ui.fragments.viewModels.FragmentViewModel;
import app.repository3.NotificationRepository;

/**
 * Contract of the screen's view model: the code names it NotificationCentreFragmentContract.ViewModel.
 */
public interface NotificationCentreFragmentContract
{
    @Keep
    interface ViewModel extends FragmentViewModel {
        /**
         * Takes a single item, which is either deleted or hidden; the choice is left to the
         * implementation.
         */
        void deleteOrHideNotificationItem(NotificationItem searchItem);

        void deleteNotificationGroupedItem(NotificationItem notificationItem);

        void markNotificationItem(NotificationItem notificationItem);

        void markNotificationGroupedItem(NotificationItem notificationItem);

        void deleteAllNotificationItems();

        /**
         * A raw LiveData type, so the item type is not fixed here and callers must cast what it
         * emits.
         */
        LiveData getDataSet();

        LiveData getNotificationItemDeleteEvent();

        LiveData getNotificationItemDeleteGroupedEvent();

        LiveData getNotificationItemMarkEvent();

        LiveData getNotificationItemMarkGroupedEvent();

        LiveData getNotificationItemsDeleteAllEvent();

        void retry(boolean force, boolean isPullToRefresh);

        NotificationRepository getNotificationItemsRepository();

        void setNotificationItemsRepository(NotificationRepository notificationItemsRepository);
    }
}
