package app.data.repo;

import loading.LoadResult;
import paging.Pager;
import app.cache.state.QueryFilter;
import uk.co.pelrevan.android.db.entities.NotificationItem;

/**
 * Declares count and close here, matching the CountableCloseable signatures without extending it.
 */
public interface NotificationItemDao extends BaseDao {

    Pager getPager();

    long count();

    /**
     * Looks items up by a string key rather than a numeric id.
     */
    NotificationItem findByKey(String unreadKey);

    void close();

    LoadResult getSyncState();

    NotificationItem storeItem(NotificationItem targetNotificationItem);

    @Override
    void deleteWhere(QueryFilter filter);
}
