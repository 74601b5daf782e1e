/*
 * Declares NotificationItem access: clearing, caller-built queries, lookup by string id, an unread
 * count, a paging source with invalidation, and a Flow taking event-type and notification-type
 * strings.
 */
package app.db.dao;

import androidx.sqlite.db.SupportSQLiteQuery;

import java.util.List;

import uk.co.pelrevan.android.db.entities.AnnouncementEvent;
import uk.co.pelrevan.android.db.entities.NotificationItem;

public interface NotificationDao extends EntityDao
{
    void deleteAll();

    List<NotificationItem> query(SupportSQLiteQuery query);

    NotificationItem findItem(String id);

    long countUnread();

    androidx.paging.PagingSource getSource();

    void invalidate();

    kotlinx.coroutines.flow.Flow queryUnreadLocalItemsCount(String eventType, String notificationType);

    /** Uses school events and call alerts as the default types. */
    default kotlinx.coroutines.flow.Flow queryUnreadLocalItemsCount() {
        // The two enum constants' raw string values are passed as eventType and notificationType,
        // in that order.
        return queryUnreadLocalItemsCount(
                AnnouncementEvent.Type.SCHOOL_EVENT.getRawValue(),
                NotificationItem.ItemType.CALL_ALERT.getRawValue());
    }
}
