/*
 * Turns notification-centre actions into server requests and keeps a per-key local cache in step
 * with the results. Most public methods build one task object (a cached-fetch, paged-fetch, update
 * or delete task from the base classes) and run it. The task sends its request, parses the
 * response into a CountResult, ItemList or ItemResult, and writes the outcome into the
 * NotificationItemDao of the database chosen by cacheKey and into the count held by
 * NotificationCountStore. All tasks share that count store and the app's shared preferences, where
 * last-update timestamps live. Two methods only change local rows. They launch their work on the
 * caller's scope and return Unit at once. clearNotifications turns a count load into a flow that
 * keeps emitting a combined count.
 */
package app.repository3

import android.accounts.Account
import androidx.lifecycle.asFlow
import androidx.paging.ExperimentalPagingApi
import androidx.paging.PagingState
import androidx.paging.RemoteMediator
import android.AppEnvironment
import errors.ErrorMapper
import items.RelatedItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch
import app.data.repo.NotificationItemDao
import app.homework.CallAlertEventsParser as NotificationCountParser
import app.homework.NotificationItemParser
import app.homework.EventsAndCallAlertsParser as NotificationListParser
import app.prefs.intLiveData
import app.web.request.DashboardRequests
import app.web.request.EventDelete
import app.web.request.EventDeleteAll
import app.web.request.EventDeleteBatch
import requests.EventUpdate
import app.web.request.MarkNotificationsReadRequest
import app.model.ApiResponse
import responses.CountResult
import app.model.ErrorResponse
import app.model.ItemList
import app.model.KeyedStore as ItemListResponse
import app.model.StateHolder as ItemResponse
import responses.ItemResult
import uk.co.pelrevan.android.db.entities.NotificationItem
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.models.CallAlertEvent
import uk.co.pelrevan.android.models.Event
import uk.co.pelrevan.android.models.NotificationItemCollectionFilter
import uk.co.pelrevan.android.models.Server
import uk.co.pelrevan.android.models.UserType
import app.format.DateFormats
import app.format.NotificationCountStore
import java.util.Calendar

/**
 * Every override takes cacheKey. It picks the database through app.getDatabaseFor and the count
 * slot in NotificationCountStore. The tasks receive it under the names off or offline.
 */
class NotificationItemRepository(
    app: AppEnvironment
): BaseRepository(app), NotificationRepository {

    /**
     * Count store shared by all tasks. They call setNotificationCount, decrementNotificationCount
     * or resetNotificationCount on it, passing the cacheKey, once a server response carries no
     * error.
     */
    private val database = NotificationCountStore(app)

    /**
     * Runs UpdateNotificationCount, which sends a mark-as-read request for the unread ids among
     * the item and its related items. It then marks them read locally and lowers the count. No row
     * is removed.
     */
    override suspend fun deleteNotification(
        cacheKey: Long,
        user: User,
        account: Account,
        server: Server,
        debug: Boolean,
        item: NotificationItem
    ): Any {
        // Only unread ids are collected, because the count is later lowered by the size of this
        // list. For example, an unread item whose related items are [read, unread] gives two ids,
        // and the count drops by 2.
        val itemsToDelete = mutableListOf<Long>()
        if (!item.isRead) {
            itemsToDelete += item.entityId
        }
        // Related ids are added even when the item itself is already read, so a read group leader
        // with one unread related entry still lowers the count by 1.
        itemsToDelete += item.relatedItems.filter { !it.isRead }
            .map { it.id }

        return UpdateNotificationCount(
            server,
            debug,
            cacheKey,
            user,
            itemsToDelete,
            account,
            item,
            this,
            app
        ).run()
    }

    /**
     * Runs DeleteNotificationItemAndRelated, which sends one batch delete for the item and every
     * grouped entry under it.
     */
    override suspend fun updateNotification(
        cacheKey: Long,
        user: User,
        account: Account,
        server: Server,
        debug: Boolean,
        item: NotificationItem,
        showRead: Boolean
    ): Any {
        // Read and unread ids are both included here, because the batch removes the whole group.
        // How far the local count drops is worked out on its own in
        // DeleteNotificationItemAndRelated.deleteItemsFromDb, from the unread entries only.
        val idsToDelete = mutableListOf(item.entityId).apply {
            addAll(item.relatedItems.map { it.id })
        }
        return DeleteNotificationItemAndRelated(
            server,
            debug,
            idsToDelete,
            user,
            account,
            item,
            this,
            cacheKey,
            app
        ).execute()
    }

    /**
     * Runs DeleteAllNotifications, which sends EventDeleteAll for this key. Its deleteItemsFromDb
     * clears both read and unread cached rows and resets the stored count.
     */
    override suspend fun markAllNotificationsRead(
        cacheKey: Long,
        user: User,
        account: Account,
        server: Server,
        debug: Boolean,
        showRead: Boolean
    ): Any {
        val task = DeleteAllNotifications(
            server,
            debug,
            cacheKey,
            user,
            account,
            this,
            app
        )

        return task.execute()
    }

    /**
     * Runs UpdateNotificationItem. It sends the item through EventUpdate, stores the item the
     * server returns (keeping its cached list position), and lowers the count by 1.
     */
    override suspend fun markNotificationRead(
        cacheKey: Long,
        user: User,
        account: Account,
        server: Server,
        debug: Boolean,
        item: NotificationItem
    ): Any {
        return UpdateNotificationItem(
            server,
            debug,
            item,
            user,
            account,
            this,
            cacheKey,
            app
        ).run()
    }

    /**
     * The row update runs on Dispatchers.IO inside the caller's scope, so the returned Unit does
     * not mean the row has been written yet. If no row matches sourceId, nothing changes and the
     * count is left alone.
     */
    override suspend fun markNotificationReadLocally(cacheKey: Long, sourceId: String, scope: CoroutineScope): Any {
        scope.launch(Dispatchers.IO) {
            val db = app.getDatabaseFor(cacheKey)
            val dao = db.getNotificationItemDao()
            dao.findByKey(sourceId)?.let {
                it.isRead = true
                dao.storeItem(it)
            }
        }
        return Unit
    }

    /**
     * Runs MarkAllNotificationsRead. It sends MarkNotificationsReadRequest with no id list, and on
     * success sets every cached item and its related items to isRead = showRead, then resets the
     * count.
     */
    override suspend fun observeNotificationsPage(
        cacheKey: Long,
        user: User,
        account: Account,
        server: Server,
        debug: Boolean,
        showRead: Boolean
    ): Any {
        // Captured once, so the timestamp that the task writes to preferences is the same instant
        // the task was built.
        val currentTime = System.currentTimeMillis()
        val task = MarkAllNotificationsRead(
            server,
            debug,
            cacheKey,
            user,
            account,
            this,
            showRead,
            cacheKey.toString(),
            currentTime,
            app
        )
        return task.run()
    }

    /**
     * Runs LoadNotificationItems, the paged loader behind the list. startTime reaches the request
     * as includeCallAlerts, and endTime forces a reload in shouldReloadData.
     */
    override suspend fun refreshNotifications(
        cacheKey: Long,
        user: User,
        account: Account,
        server: Server,
        debug: Boolean,
        startTime: Boolean,
        endTime: Boolean,
        scope: CoroutineScope
    ): Any {
        val currentTime = System.currentTimeMillis()
        // By position, this string lands in the task's cacheKey parameter and goes to
        // PagedFetchTask. cacheKey.toString() lands in the task's updateTimeKey, which forms the
        // preference key for the last-refresh time.
        val updateTimeKey = "app.smhw.notificationCentreUpdatedMillis$cacheKey"
        return LoadNotificationItems(
            server,
            debug,
            user,
            cacheKey,
            startTime,
            account,
            updateTimeKey,
            endTime,
            scope,
            this,
            currentTime,
            cacheKey.toString(),
            app
        ).run()
    }

    /**
     * Marks the matching row both hidden and read. Like markNotificationReadLocally, it is
     * fire-and-forget on the caller's scope and does nothing when sourceId matches no row.
     */
    override suspend fun syncNotifications(cacheKey: Long, sourceId: String, scope: CoroutineScope): Any {
        scope.launch(Dispatchers.IO) {
            val db = app.getDatabaseFor(cacheKey)
            val dao = db.getNotificationItemDao()
            dao.findByKey(sourceId)?.let {
                it.isEventHidden = true
                it.isRead = true
                dao.storeItem(it)
            }
        }
        return Unit
    }

    /**
     * Runs LoadNotificationCount and replaces each value its flow emits with a live combined
     * count. transformLatest cancels the previous combined flow whenever task.run() emits again.
     * flowOn(Dispatchers.IO) moves the preference and DAO reads upstream of it onto IO. For
     * example, a stored preference of 3 and a syncState value of 2 emit success with data 5.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    override suspend fun clearNotifications(
        cacheKey: Long,
        user: User,
        account: Account,
        server: Server,
        debug: Boolean,
        startTime: Boolean,
        endTime: Boolean,
    ): Any {
        val currentTime = System.currentTimeMillis()
        // This plain key string is the suffix of the count-updated preference key, which
        // convertToResult writes and shouldReloadData reads.
        val updateTimeKey = cacheKey.toString()
        val task = LoadNotificationCount(
            server,
            debug,
            cacheKey,
            user,
            startTime,
            account,
            updateTimeKey,
            endTime,
            this,
            currentTime,
            app
        )
        // After the load, emit the stored count plus the unread count from the database whenever either changes
        return task.run()
            .transformLatest {
                emitAll(
                    combine(
                        app.background.preferences.intLiveData("app.smhw.notificationCentreCount_$cacheKey", 0).asFlow(),
                        app.getDatabaseFor(cacheKey).getNotificationItemDao().syncState
                    ) { storedCount, unreadCount ->
                        RepositoryResult.success(data = storedCount + unreadCount)
                    }
                )
            }
            .flowOn(Dispatchers.IO)
    }

    /**
     * Runs DeleteNotificationItem, which deletes the single event by entityId on the server.
     * item.id is the string key handed to DeleteTask and returned on success.
     */
    override suspend fun saveNotification(
        cacheKey: Long,
        user: User,
        account: Account,
        server: Server,
        debug: Boolean,
        item: NotificationItem,
        showRead: Boolean
    ): Any {
        return DeleteNotificationItem(
            server,
            debug,
            item.entityId,
            user,
            account,
            item,
            this,
            cacheKey,
            app,
            item.id
        ).execute()
    }

    /**
     * Supplies the hooks CachedFetchTask needs for the unread count. shouldReloadData chooses
     * between a network load and loadDataFromDb. convertResponse pulls the total and the
     * call-alert items out of the response. convertToResult caches those items and stores the
     * count under off.
     */
    private class LoadNotificationCount(
        server: Server,
        debug: Boolean,
        val off: Long,
        user: User,
        startTime: Boolean,
        account: Account,
        val updateTimeKey: String,
        val endTime: Boolean,
        val repo: NotificationItemRepository,
        val currentTime: Long,
        app: AppEnvironment
    ) : CachedFetchTask<CountResult, Int>(
        app, user, account,
        updateTimeKey,
        endTime,
        false
    ) {

        /**
         * The third argument is the cache key. The parent flag comes from reducedType, and
         * startTime is passed through unchanged as the last argument.
         */
        override val request = DashboardRequests.DashboardCountRequest(
            server, debug, off,
            user.reducedType == UserType.PARENT,
            startTime
        )

        override val responseHandler = NotificationCountParser()

        override val operationName = "notification_items_repository_count_load"

        /**
         * A missing or non-Int total becomes 0. From the call-alert list only NotificationItem
         * entries are kept, and anything else is dropped. Error and unknown responses give a count
         * of 0 plus an errorMessage, which sends convertToResult down its error branch.
         */
        override fun convertResponse(response: ApiResponse) = when (response) {
            is ItemListResponse -> CountResult(
                (response.value("total") as? Int) ?: 0,
                response.list(CallAlertEvent::class.java.name)
                    ?.mapNotNull {
                        if (it is NotificationItem) {
                            // convertToResult stores only flagged items, so every item kept here
                            // gets the flag and is written to the cache.
                            it.hasStableIndexInResponse = true
                            it
                        } else null
                    }.orEmpty()
            )
            is ErrorResponse -> CountResult(0).apply { errorMessage = response.message }
            else -> CountResult(0).apply {
                errorMessage = ErrorMapper.genericErrorMessage(operationName)
            }
        }

        /**
         * Reads a count preference with no cacheKey suffix from the app's preferences file. It
         * returns 0 when the value is absent or when getSharedPreferences returns null.
         */
        override fun loadDataFromDb() = repo.app.background.getSharedPreferences("uk.co.pelrevan.android.SatchelApp", 0)?.getInt("app.smhw.notificationCentreCount", 0) ?: 0

        override fun onFetchFailed() {
        }

        /**
         * Reloads when the last recorded count load for this key is more than 900000 ms (15
         * minutes) old, or when endTime is true. For example, with a load stored at 1,000,000 and
         * now at 1,950,000, the check 1,000,000 < 1,050,000 holds and a reload happens. A key that
         * was never written reads 0, so it always reloads.
         */
        override fun shouldReloadData(dbData: Int?, lastSuccessfulThen: Long) = repo.app.background.preferences.getLong(
            "app.smhw.notificationCentreCountUpdatedMillis_$updateTimeKey", 0L
        ) < System.currentTimeMillis() - 900000L || endTime

        override fun convertToResult(result: CountResult): RepositoryResult<Any?> {
            val errorMessage = result.errorMessage
            return if (errorMessage == null) {
                // The item writes run in one transaction, so a failure part-way through does not
                // leave only part of the batch cached.
                repo.app.getDatabaseFor(off).runInTransaction {
                    val notificationDao = repo.app.getDatabaseFor(off).getNotificationItemDao()
                    result.items?.filter { it.hasStableIndexInResponse }?.forEach {
                        // Items with an empty id are skipped, since findByKey and storeItem key
                        // rows by id.
                        if (it.id.isNotEmpty()) {
                            val existingItem = notificationDao.findByKey(it.id)
                            // Keeps the local read state for rows already cached. Items not yet
                            // cached start unread.
                            it.isRead = existingItem?.isRead ?: false
                            it.cachedAt = currentTime
                            notificationDao.storeItem(it)
                        }
                    }
                    null
                }
                // The count and the timestamp are written only after the transaction returns. The
                // timestamp goes under the key name that shouldReloadData reads, so a load
                // finishing at currentTime counts as fresh for the next 15 minutes.
                repo.database.setNotificationCount(result.count, off)
                repo.app.background.getSharedPreferences("uk.co.pelrevan.android.SatchelApp", 0)?.edit()?.putLong("app.smhw.notificationCentreCountUpdatedMillis_$updateTimeKey", currentTime)?.apply()
                RepositoryResult.success(ErrorMapper.successMessage(operationName), result.count)
            } else {
                RepositoryResult.error(errorMessage, null)
            }
        }
    }

    /**
     * Feeds the paged notification list. pagingSource is the DAO's pager, and loadNextPage fetches
     * further pages of 20 into the same table. convertToResult writes each page, groups
     * submissions, adds same-day announcement copies and, on the first page only, marks old unread
     * rows read.
     */
    @OptIn(ExperimentalPagingApi::class)
    private class LoadNotificationItems(
        private val server: Server,
        private val debug: Boolean,
        private val requestUser: User,
        val offline: Long,
        val startTime: Boolean,
        account: Account,
        cacheKey: String,
        val endTime: Boolean,
        scope: CoroutineScope,
        val repo: NotificationItemRepository,
        val currentTime: Long,
        val updateTimeKey: String,
        app: AppEnvironment
    ) : PagedFetchTask<ItemList, NotificationItem>(
        app, requestUser, account,
        cacheKey,
        endTime,
        20,
        scope
    ) {

        /**
         * The first page uses typeId 0 and limit 20. studentId is sent only when the user's type
         * matches the parent code, compared case-insensitively. Otherwise it is null.
         */
        override val request = DashboardRequests.EventsRequest(
            server = server,
            backgroundActivity = debug,
            startDate = 0,
            endDate = 0,
            recipientId = requestUser.id,
            studentId = offline.takeIf { requestUser.type.equals(UserType.PARENT.code, true) },
            byStudents = requestUser.reducedType == UserType.PARENT,
            includeCallAlerts = startTime,
            typeId = 0,
            limit = 20
        )

        override val responseHandler = NotificationListParser()

        override val operationName = "notification_items_repository_load"

        /**
         * Event-list entries are kept without the stable flag, so convertToResult indexes and
         * groups them. Call-alert entries are flagged, and raw CallAlertEvents are first turned
         * into items by callAlertItem. For example, 2 events plus 1 call alert give 3 items, and
         * only the third is flagged.
         */
        override fun convertResponse(response: ApiResponse) = when (response) {
            is ItemListResponse -> ItemList(
                response.list(Event::class.java.name)?.mapNotNull {
                    when (it) {
                        is NotificationItem -> it
                        else -> null
                    }
                }.orEmpty() + response.list(CallAlertEvent::class.java.name)
                    ?.mapNotNull {
                        when (it) {
                            is NotificationItem -> it.apply { hasStableIndexInResponse = true }
                            is CallAlertEvent -> callAlertItem(it).apply { hasStableIndexInResponse = true }
                            else -> null
                        }
                    }.orEmpty(),
                response.value("total") as? Int
            )
            is ErrorResponse -> ItemList(emptyList<NotificationItem>()).apply { errorMessage = response.message }
            else -> ItemList(emptyList<NotificationItem>()).apply {
                // Error codes follow the same "ASYNC/<operationName>/..." pattern that
                // loadNextPage compares against.
                errorMessage = "ASYNC/$operationName/invalidResponseJson"
            }
        }

        // Loads the page after the highest cached index
        override fun loadNextPage(): RemoteMediator.MediatorResult {
            // Row count as the offset. For example, with 40 rows cached, the next request carries
            // typeId 40.
            val offset = repo.app.getDatabaseFor(offline).getNotificationItemDao().count().toInt()
            val fetched = fetch(
                DashboardRequests.EventsRequest(
                    server = server,
                    backgroundActivity = debug,
                    startDate = 0,
                    endDate = 0,
                    recipientId = requestUser.id,
                    studentId = offline.takeIf { requestUser.type.equals(UserType.PARENT.code, true) },
                    byStudents = requestUser.reducedType == UserType.PARENT,
                    includeCallAlerts = startTime,
                    typeId = offset,
                    limit = 20
                )
            )
            val errorMessage = fetched.error
            // A fetch whose error field holds the "ok" code is treated as success, just like a
            // null error.
            return if (errorMessage != null && errorMessage != "ASYNC/$operationName/ok") {
                onFetchFailed()
                RemoteMediator.MediatorResult.Error(IllegalStateException(errorMessage))
            } else {
                val items = parse(fetched) as ItemList
                // Clearing isFirstPage stops convertToResult from running the step that marks old
                // unread rows read, which should happen only on the first page.
                items.isFirstPage = false
                // convertToResult writes the page to the database. Its code is compared with the
                // same "ok" string that it returns on success.
                if (convertToResult(items).resultCode != "ASYNC/$operationName/ok") {
                    onFetchFailed()
                    RemoteMediator.MediatorResult.Error(IllegalStateException(errorMessage))
                } else {
                    // An empty page tells the RemoteMediator that the end of pagination has been
                    // reached.
                    RemoteMediator.MediatorResult.Success(items.items.isEmpty())
                }
            }
        }

        override fun pagingSource() = repo.app.getDatabaseFor(offline).getNotificationItemDao().pager

        override fun onFetchFailed() {
        }

        // Adds a separate announcement entry for reminders whose event falls within today
        private fun updateCachedItems(it: NotificationItem, dao: NotificationItemDao, weekDays: LongArray, currentTime: Long) {
            // Both bounds are inclusive, and only items in the announcement-reminder group
            // qualify.
            if (it.isInAnnouncementReminderGroup && it.eventOn >= weekDays[0] && it.eventOn <= weekDays[1]) {
                // Derived id, for example "abc" becomes "abc-published_at".
                val newEventId = it.id + "-published_at"
                // The lookup makes sure the copy is added once. Later refreshes find the derived
                // row and leave it, including its read state, unchanged.
                if (dao.findByKey(newEventId) == null) {
                    // The same object passed in is changed in place. The caller has already stored
                    // it under its original id, so this store writes it again under the derived id
                    // as an unread announcement.
                    it.notificationItemType = NotificationItem.ItemType.ANNOUNCEMENT.value
                    it.id = newEventId
                    it.notificationAt = currentTime
                    it.isRead = false
                    it.isNewEvent = false
                    it.hasStableIndexInResponse = true
                    dao.storeItem(it)
                }
            }
        }

        /**
         * Same rule as the count loader, but with a window of 14400000 ms (4 hours). The key's
         * suffix is this task's updateTimeKey.
         */
        override fun shouldReloadData(dbData: PagingState<Int, NotificationItem>, lastSuccessfulThen: Long) = repo.app.background.preferences.getLong(
            "app.smhw.notificationCentreUpdatedMillis_$updateTimeKey", 0L
        ) < System.currentTimeMillis() - 14400000L || endTime

        override fun convertToResult(items: ItemList): RepositoryResult<Any?> {
            // fillDayBounds writes a start and an end into weekDays. From 57,600,000 ms (16 hours)
            // past the start onward, the end is pushed out by the timezone offset plus 1 ms. For
            // example, at UTC+1 the end moves by 3,600,001 ms.
            val weekDays = LongArray(2)
            val now = System.currentTimeMillis()
            DateFormats.fillDayBounds(now, weekDays)
            if (now >= weekDays[0] + 57600000L) {
                val tz = Calendar.getInstance().timeZone
                val offset = tz.getOffset(now).toLong()
                weekDays[1] += offset + 1L
            }

            val errorMessage = items.errorMessage
            return if (errorMessage == null) {
                repo.app.getDatabaseFor(offline).runInTransaction {
                    val notificationDao = repo.app.getDatabaseFor(offline).getNotificationItemDao()
                    // Runs on the first page only. Unread rows whose notificationAt is before
                    // readCutoffMillis are marked read.
                    if (items.isFirstPage) {
                        notificationDao.close()
                        notificationDao
                            .queryAll(NotificationItemCollectionFilter(isRead = false), null).filterIsInstance<NotificationItem>()
                            .filter { it.notificationAt < DateFormats.readCutoffMillis() }
                            .forEach {
                                it.isRead = true
                                notificationDao.storeItem(it)
                            }
                    }

                    // Flagged items keep the read state of any cached row, as in the count loader.
                    items.items.filterIsInstance<NotificationItem>().filter { it.hasStableIndexInResponse }.forEach {
                        if (it.id.isNotEmpty()) {
                            val existingItem = notificationDao.findByKey(it.id)
                            it.isRead = existingItem?.isRead ?: false
                            it.cachedAt = currentTime
                            notificationDao.storeItem(it)
                        }
                    }
                    // Submissions for the same assignment are grouped under the first one
                    val he = HashMap<Any?, NotificationItem>()
                    // Taken after the flagged items are stored, so the unflagged items are
                    // numbered after every row that is cached now.
                    val indexStart = notificationDao.count() + 1
                    // index counts every unflagged item, merged ones included, so numbers can
                    // skip. For example, with indexStart 11 and the items [submission A,
                    // submission A, other], the first A gets 11. The second A is folded in and
                    // raises the leader to 12, and "other" gets 13.
                    items.items.filterIsInstance<NotificationItem>().filterNot { it.hasStableIndexInResponse }.mapIndexed { index, it ->
                        if (it.isSubmissionEvent) {
                            // The grouping key is assignmentId. HashMap accepts a null key, so
                            // submissions without an assignment id are also grouped together.
                            val existingItem = he[it.assignmentId]
                            if (existingItem == null) {
                                he[it.assignmentId] = it
                                it.indexInResponse = index + indexStart
                                it
                            } else {
                                // The related entry records the merged item's entityId and read
                                // state. Deletes and count decrements use these later.
                                val relatedItem = RelatedItem(it.entityId, it.isRead)
                                existingItem.relatedItems = existingItem.relatedItems + relatedItem
                                existingItem.indexInResponse = index + indexStart
                                null
                            }
                        } else {
                            it.indexInResponse = index + indexStart
                            it
                        }
                    }.forEach {
                        // Null entries (merged submissions) and empty ids are skipped. Each stored
                        // item is then checked for an announcement copy.
                        if (it != null && it.id.isNotEmpty()) {
                            it.cachedAt = currentTime
                            notificationDao.storeItem(it)
                            updateCachedItems(it, notificationDao, weekDays, currentTime)
                        }
                    }
                    null
                }

                repo.app.background.getSharedPreferences("uk.co.pelrevan.android.SatchelApp", 0)?.edit()?.putLong("app.smhw.notificationCentreUpdatedMillis_$updateTimeKey", currentTime)?.apply()

                // The count is stored only when the response carried a total.
                items.total?.let {
                    repo.database.setNotificationCount(it.toInt(), offline)
                }
                // This code is the one loadNextPage checks for.
                RepositoryResult.success("ASYNC/$operationName/ok", items.items)
            } else {
                RepositoryResult.error(errorMessage, null)
            }
        }
    }

    /**
     * Sends a mark-all request with no id list. On success, every cached row and its related items
     * get isRead = showRead, and the count is reset. The UpdateTask item is the constant 0.
     */
    private class MarkAllNotificationsRead(
        server: Server,
        debug: Boolean,
        val offline: Long,
        user: User,
        account: Account,
        val repo: NotificationItemRepository,
        val showRead: Boolean,
        val updateTimeKey: String,
        val currentTime: Long,
        app: AppEnvironment
    ) : UpdateTask<CountResult, Int>(
        app, user, account, 0, false
    ) {

        override val request = MarkNotificationsReadRequest(
            server, debug, offline, user
                .reducedType == UserType.PARENT, null
        )

        override val responseHandler = NotificationCountParser()

        override val operationName = "notification_items_repository_count_update"

        override fun updateDeleteItemFromNetwork(item: Int?) {
        }

        override fun convertResponse(response: ApiResponse) = when (response) {
            is ItemListResponse -> CountResult((response.value("total") as? Int) ?: 0)
            is ErrorResponse -> CountResult(0).apply { errorMessage = response.message }
            else -> CountResult(0).apply {
                errorMessage = ErrorMapper.genericErrorMessage(operationName)
            }
        }

        /**
         * Returns the same key-less count preference that LoadNotificationCount reads, falling
         * back to 0.
         */
        override fun deleteItemFromDb(deleteItem: Int?) = repo.app.background.getSharedPreferences("uk.co.pelrevan.android.SatchelApp", 0)?.getInt("app.smhw.notificationCentreCount", 0) ?: 0

        override fun deleteFromDbResult(data: Int?) = RepositoryResult.success(data = null)

        override fun onFetchFailed() {
        }

        override fun convertToResult(result: CountResult): RepositoryResult<Any?> {
            val errorMessage = result.errorMessage
            return if (errorMessage == null) {
                val db = repo.app.getDatabaseFor(offline)
                val notificationDao = db.getNotificationItemDao()
                // All rows are read before the transaction opens. Only the writes happen inside
                // it.
                val loadedNotificationItems = notificationDao.all.filterIsInstance<NotificationItem>()
                db.runInTransaction {
                    loadedNotificationItems.forEach {
                        // showRead is written as given, so false leaves every row unread, yet the
                        // count is still reset below.
                        it.isRead = showRead
                        it.relatedItems = it.relatedItems.map { related ->
                            related.isRead = showRead
                            related
                        }
                        notificationDao.storeItem(it)
                    }
                    null
                }

                repo.app.background.getSharedPreferences("uk.co.pelrevan.android.SatchelApp", 0)?.edit()?.putLong("app.smhw.notificationCentreCountUpdatedMillis_$updateTimeKey", currentTime)?.apply()
                repo.database.resetNotificationCount(offline)
                // Success always carries 0 as the data.
                RepositoryResult.success(ErrorMapper.successMessage(operationName), 0)
            } else {
                RepositoryResult.error(errorMessage, null)
            }
        }
    }

    /**
     * Sends EventUpdate for one item and caches whatever item the server returns.
     */
    private class UpdateNotificationItem(
        server: Server,
        debug: Boolean,
        item: NotificationItem,
        user: User,
        account: Account,
        val repo: NotificationItemRepository,
        val offline: Long,
        app: AppEnvironment
    ) : UpdateTask<ItemResult, NotificationItem>(
        app, user, account, item, false
    ) {

        override val request = EventUpdate(
            server, debug, item
        )

        override val responseHandler = NotificationItemParser()

        override val operationName = "notification_items_repository_update"

        /**
         * Despite the name, this only looks up the cached row with the same id. It returns null
         * when the item is null or no row exists.
         */
        override fun deleteItemFromDb(deleteItem: NotificationItem?): NotificationItem? {
            val notificationItemDao = repo.app.getDatabaseFor(offline).getNotificationItemDao()
            return deleteItem?.let { notificationItemDao.findByKey(it.id) }
        }

        override fun deleteFromDbResult(data: NotificationItem?) = RepositoryResult.success(data = null)

        override fun updateDeleteItemFromNetwork(item: NotificationItem?) {
        }

        override fun onFetchFailed() {
        }

        override fun convertResponse(response: ApiResponse) = when (response) {
            is ItemResponse -> {
                ItemResult(response.data as? NotificationItem)
            }
            is ErrorResponse -> ItemResult(null).apply { errorMessage = response.message }
            else -> ItemResult(null).apply {
                errorMessage = ErrorMapper.genericErrorMessage(operationName)
            }
        }

        override fun convertToResult(result: ItemResult): RepositoryResult<Any?> {
            val errorMessage = result.errorMessage
            return if (errorMessage == null) {
                val item = result.item
                val notificationItemDao = repo.app.getDatabaseFor(offline).getNotificationItemDao()
                var updatedItem: NotificationItem? = null
                if (item != null) {
                    // Keep the position the item already had in the cached list
                    item.indexInResponse = notificationItemDao.findByKey(item.id)?.indexInResponse ?: -1L
                    notificationItemDao.storeItem(item)
                    // Read back after storing, so the caller receives the row as the DAO holds it.
                    updatedItem = notificationItemDao.findByKey(item.id)
                }
                // Lowered by 1 even when the response held no item.
                repo.database.decrementNotificationCount(1, offline)
                RepositoryResult.success(ErrorMapper.successMessage(operationName), updatedItem)
            } else {
                RepositoryResult.error(errorMessage, null)
            }
        }
    }

    /**
     * Deletes a single event on the server by entityId. Locally, deleteItemsFromDb removes the row
     * if it is cached and lowers the count by 1. On success, convertToResult returns item.id.
     */
    private class DeleteNotificationItem(
        server: Server,
        debug: Boolean,
        entityId: Long,
        user: User,
        account: Account,
        private val item: NotificationItem,
        private val repo: NotificationItemRepository,
        private val offline: Long,
        app: AppEnvironment,
        itemId: String
    ) : DeleteTask<ItemResult, String>(
        app, user, account, itemId
    ) {

        override val request = EventDelete(
            server, debug, entityId
        )

        override val responseHandler = NotificationItemParser()

        override val operationName = "notification_items_repository_delete"

        override fun convertResponse(response: ApiResponse) = when (response) {
            is ItemResponse -> ItemResult(response.data as? NotificationItem)
            is ErrorResponse -> ItemResult(null).apply { errorMessage = response.message }
            else -> ItemResult(null).apply {
                errorMessage = ErrorMapper.genericErrorMessage(operationName)
            }
        }

        override fun deleteItemsFromDb(data: String?): RepositoryResult<Any?> {
            val notificationDao = repo.app.getDatabaseFor(offline).getNotificationItemDao()
            // The count is lowered even when no row was cached.
            if (notificationDao.findByKey(item.id) != null) {
                notificationDao.delete(item)
            }
            repo.database.decrementNotificationCount(1, offline)
            return RepositoryResult.success(data = data)
        }

        override fun convertToResult(result: ItemResult): RepositoryResult<Any?> {
            val weekDays = LongArray(2)
            val now = System.currentTimeMillis()
            DateFormats.fillDayBounds(now, weekDays)
            if (now >= weekDays[0] + 57600000L) {
                val offset = Calendar.getInstance().timeZone.getOffset(now).toLong()
                weekDays[1] += offset + 1L
            }
            val errorMessage = result.errorMessage
            return if (errorMessage == null) {
                RepositoryResult.success(ErrorMapper.successMessage(operationName), item.id)
            } else {
                RepositoryResult.error(errorMessage, null)
            }
        }
    }

    /**
     * Deletes every event for this key on the server. deleteItemsFromDb then empties the local
     * table and resets the count.
     */
    private class DeleteAllNotifications(
        server: Server,
        debug: Boolean,
        private val offline: Long,
        user: User,
        account: Account,
        private val repo: NotificationItemRepository,
        app: AppEnvironment
    ) : DeleteTask<ItemList, Void>(
        app, user, account, null
    ) {

        /**
         * Carries the cache key and the parent flag, taken from reducedType.
         */
        override val request = EventDeleteAll(
            server, debug, offline, user.reducedType == UserType.PARENT
        )

        override val operationName
            get() = "notification_items_repository_delete"

        override val responseHandler = NotificationListParser()

        override fun convertResponse(response: ApiResponse)
                = when (response) {
            is ItemListResponse -> ItemList(
                response.list(Event::class.java.name)?.filterIsInstance<NotificationItem>().orEmpty()
            )
            is ErrorResponse -> ItemList(emptyList<NotificationItem>()).apply { errorMessage = response.message }
            else -> ItemList(emptyList<NotificationItem>()).apply { errorMessage = ErrorMapper.genericErrorMessage(operationName) }
        }

        override fun deleteItemsFromDb(data: Void?): RepositoryResult<Any?> {
            val db = repo.app.getDatabaseFor(offline)
            val notificationDao = db.getNotificationItemDao()
            db.runInTransaction {
                // Read and unread items are both removed, and the stored count is reset.
                notificationDao.deleteWhere(NotificationItemCollectionFilter(isRead = true))
                notificationDao.deleteWhere(NotificationItemCollectionFilter(isRead = false))
                null
            }
            repo.database.resetNotificationCount(offline)
            return RepositoryResult.success(data = data)
        }

        /**
         * Success carries no data. Callers only learn that the delete went through.
         */
        override fun convertToResult(result: ItemList): RepositoryResult<Any?> {
            val errorMessage = result.errorMessage
            return if (errorMessage == null) {
                RepositoryResult.success("ASYNC/$operationName/ok", null)
            } else {
                RepositoryResult.error(errorMessage, null)
            }
        }
    }

    /**
     * Batch-deletes the item and all its related ids on the server. The local row is removed and
     * the count is lowered by the number of unread entries in the group.
     */
    private class DeleteNotificationItemAndRelated(
        server: Server,
        debug: Boolean,
        itemsToDelete: MutableList<Long>,
        user: User,
        account: Account,
        private val item: NotificationItem,
        private val repo: NotificationItemRepository,
        private val offline: Long,
        app: AppEnvironment
    ) : DeleteTask<ItemList, String>(
        app, user, account, null
    ) {

        override val request = EventDeleteBatch(
            server, debug, itemsToDelete
        )

        override val operationName
            get() = "notification_items_repository_delete"

        override val responseHandler = NotificationListParser()

        override fun convertResponse(response: ApiResponse)
                = when (response) {
            is ItemListResponse -> ItemList(
                response.list(Event::class.java.name)?.filterIsInstance<NotificationItem>().orEmpty()
            )
            is ErrorResponse -> ItemList(emptyList<NotificationItem>()).apply { errorMessage = response.message }
            else -> ItemList(emptyList<NotificationItem>()).apply { errorMessage = ErrorMapper.genericErrorMessage(operationName) }
        }

        override fun convertToResult(result: ItemList): RepositoryResult<Any?> {
            val e = result.errorMessage
            return when {
                // On success, the local item's string id is returned, not the numeric ids that
                // were sent.
                e == null -> RepositoryResult.success("ASYNC/$operationName/ok", this.item.id)
                else -> RepositoryResult.error(e, null)
            }
        }

        override fun deleteItemsFromDb(data: String?): RepositoryResult<Any?> {
            val db = repo.app.getDatabaseFor(offline)
            val notificationDao = db.getNotificationItemDao()
            val existingItem = notificationDao.findByKey(item.id)
            if (existingItem != null) {
                notificationDao.delete(item)
            }
            // Same tally as deleteNotification. For example, an unread item whose related items
            // are [unread, read] lowers the count by 2.
            val itemsToDeleteFromDb = mutableListOf<Long>()
            if (!item.isRead) {
                itemsToDeleteFromDb += item.entityId
            }
            itemsToDeleteFromDb += item.relatedItems.filter { !it.isRead }
                .map { it.id }
            repo.database.decrementNotificationCount(itemsToDeleteFromDb.size, offline)
            return RepositoryResult.success(data = data)
        }
    }

    /**
     * Sends a mark-read request for the given unread ids. On success, the item and all its related
     * entries are stored as read, and the count is lowered by the number of ids sent.
     */
    private class UpdateNotificationCount(
        server: Server,
        debug: Boolean,
        private val offline: Long,
        user: User,
        private val itemsToDelete: MutableList<Long>,
        account: Account,
        private val item: NotificationItem,
        private val repo: NotificationItemRepository,
        app: AppEnvironment
    ) : UpdateTask<CountResult, NotificationItem>(
        app, user, account, item, false
    ) {

        override val request = MarkNotificationsReadRequest(
            server, debug, offline, user.reducedType == UserType.PARENT, itemsToDelete
        )

        override val responseHandler = NotificationCountParser()

        override val operationName = "notification_items_repository_count_update"

        /**
         * When the item is null, the lookup uses an empty key.
         */
        override fun deleteItemFromDb(deleteItem: NotificationItem?) = repo.app.getDatabaseFor(offline).getNotificationItemDao().findByKey(deleteItem?.id ?: "")

        override fun deleteFromDbResult(data: NotificationItem?) = RepositoryResult.success(data = null)

        override fun updateDeleteItemFromNetwork(item: NotificationItem?) {
        }

        override fun onFetchFailed() {
        }

        override fun convertResponse(response: ApiResponse) = when (response) {
            is ItemListResponse -> CountResult((response.value("total") as? Int) ?: 0)
            is ErrorResponse -> CountResult(0).apply { errorMessage = response.message }
            else -> CountResult(0).apply {
                errorMessage = ErrorMapper.genericErrorMessage(operationName)
            }
        }

        override fun convertToResult(result: CountResult): RepositoryResult<Any?> {
            val e = result.errorMessage
            return when {
                e == null -> {
                    val notificationDao = repo.app.getDatabaseFor(offline).getNotificationItemDao()
                    // The passed-in item is changed and stored directly, so every related entry is
                    // marked read, including any already read that were left out of itemsToDelete.
                    item.isRead = true
                    item.relatedItems = item.relatedItems.map { related ->
                        related.isRead = true
                        related
                    }
                    notificationDao.storeItem(item)
                    // Read back so the result holds the stored row. The decrement uses the list
                    // size that was sent, not how many flags actually changed.
                    val updatedItem = notificationDao.findByKey(item.id)
                    repo.database.decrementNotificationCount(itemsToDelete.size, offline)
                    RepositoryResult.success(ErrorMapper.successMessage(operationName), updatedItem)
                }
                else -> RepositoryResult.error(e, null)
            }
        }
    }
}

/**
 * A call alert of the list's response (the parser gives CallAlertEvents) as the notification centre's
 * entry: a call_alert item for its alert (entityId, which tapping it opens), dated when it was raised.
 */
private fun callAlertItem(event: CallAlertEvent) = NotificationItem(
    id = "${event.entityId}-${NotificationItem.ItemType.CALL_ALERT.rawValue}",
    entityId = event.entityId,
    notificationItemType = NotificationItem.ItemType.CALL_ALERT.rawValue,
    notificationAt = event.createdAt,
    eventId = event.notificationId,
    studentName = event.studentName,
    createdAt = event.createdAt,
)
