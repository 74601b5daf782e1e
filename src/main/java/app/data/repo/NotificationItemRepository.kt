/*
 * Backs notification items with the Room DAO and also exposes a flow and a paging source taken
 * from it. Writes go through storeItem, which inserts and then re-reads the row, so callers get
 * what the database holds. queryAll sorts in SQL and applies the web-event and read-state filters
 * in memory, and deleteWhere reuses it.
 */
package app.data.repo

import androidx.sqlite.db.SimpleSQLiteQuery
import app.db.dao.NotificationDao
import app.cache.state.QueryFilter
import app.model2.QueryOptions
import uk.co.pelrevan.android.db.entities.NotificationItem
import uk.co.pelrevan.android.models.NotificationItemCollectionFilter

/**
 * Repository for NotificationItem operations.
 */
class NotificationItemRepository(roomDao: NotificationDao) : BaseRepository(roomDao), NotificationItemDao {
    override val dao = roomDao

    // The dao's only flow: the count of unread local items, which changes as items sync
    override fun getSyncState(): kotlinx.coroutines.flow.Flow<Int> = dao.queryUnreadLocalItemsCount() as kotlinx.coroutines.flow.Flow<Int>

    override fun getPager(): androidx.paging.PagingSource<Int, NotificationItem> = dao.source as androidx.paging.PagingSource<Int, NotificationItem>

    fun getById(id: String): NotificationItem? {
        return dao.findItem(id)
    }

    override fun upsert(model: Any?): Any? = storeItem(model as NotificationItem)

    override fun storeItem(model: NotificationItem): NotificationItem? {
        dao.insert(model)
        return dao.findItem(model.id)
    }

    override fun queryAll(filter: QueryFilter?, options: QueryOptions?): List<NotificationItem> {
        val isWebNotificationEvent = (filter as? NotificationItemCollectionFilter)?.isWebNotificationEvent
        val q = SimpleSQLiteQuery("SELECT * FROM notification_items ORDER BY ${buildOrderClause(options)}")
        val all = dao.query(q)
        val isRead = (filter as? NotificationItemCollectionFilter)?.isRead
        // Each filter field is optional and null skips that test, so a filter with only isRead =
        // false returns all unread items of both event kinds.
        return (if (isWebNotificationEvent == null) {
            all
        } else {
            all.filter { it.isWebNotificationEvent == isWebNotificationEvent }
        }).filter { isRead == null || it.isRead == isRead }
    }

    override fun clear() {
        dao.deleteAll()
    }

    override fun deleteWhere(filter: QueryFilter) {
        queryAll(filter).forEach { dao.delete(it) }
    }

    /**
     * This counts unread items only, not every stored item.
     */
    override fun count(): Long {
        return dao.countUnread()
    }

    override fun close() {
        dao.invalidate()
    }

    /**
     * Lookup keys here are strings, so replace expects a String id and throws on any other type.
     */
    override fun replace(model: Any?): Any? = getById(model as String)

    override fun findByKey(id: String): NotificationItem? = getById(id)
}
