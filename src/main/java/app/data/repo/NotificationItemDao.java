package app.data.repo;

import kotlinx.coroutines.flow.Flow;
import androidx.paging.PagingSource;
import app.cache.state.QueryFilter;
import uk.co.pelrevan.android.db.entities.NotificationItem;

/**
 * Notification repository beside the base operations: an integer-keyed paging source, a count,
 * lookup by string key, storing an item, a flow of integer sync state, and close.
 */
public interface NotificationItemDao extends BaseDao {

    PagingSource<Integer, NotificationItem> getPager();

    long count();

    NotificationItem findByKey(String unreadKey);

    void close();

    Flow<Integer> getSyncState();

    NotificationItem storeItem(NotificationItem targetNotificationItem);

    @Override
    void deleteWhere(QueryFilter filter);
}
