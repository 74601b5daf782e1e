/*
 * Declares observing resources by item id, query and Date, plus a listener for resource changes.
 */
package app.repository3;

import android.accounts.Account;

import androidx.lifecycle.LiveData;

import java.util.Date;

import androidx.paging.ItemKeyedDataSource;

import uk.co.pelrevan.android.db.entities.User;
import uk.co.pelrevan.android.models.Server;

public interface ResourceRepository {
    LiveData observeResources(long accountId, User user, Account account, Server server, boolean refresh, long itemId, String query, Date date, boolean enabled);

    /**
     * Implementers receive each added or removed TimetableScheduleItem together with the paging
     * LoadCallback for its row.
     */
    public interface ResourceListener {
        void onResourceAdded(TimetableScheduleItem item, ItemKeyedDataSource.LoadCallback<TimetableScheduleItem> row);

        void onResourceRemoved(TimetableScheduleItem item, ItemKeyedDataSource.LoadCallback<TimetableScheduleItem> row);
    }
}
