/*
 * Loads announcement events for a user, either one event by id or a page of the notice board,
 * through CachedFetch subclasses that each produce a Flow of RepositoryResult. Each loader names a
 * remote request and a parser and reads cached rows from the database picked by dataAccessId. Its
 * onResult turns the ApiResponse into a result holder. Its convertResult then stores the fetched
 * events in settingsDao, stamped with the fetch time, and may save that same time in shared
 * preferences under the key given to CachedFetch. CacheNoticesCallable does the page inserts
 * inside one database transaction.
 */
package app.repository2

import android.accounts.Account
import app.data.repo.BaseDao
import app.homework.JsonParser
import app.model.ApiResponse
import app.model.DetentionResult
import app.model.ErrorResponse
import app.model.ItemHolder
import app.model.Items
import app.model.ListResponseLogger
import app.model.ResponseLogger
import app.model.StateHolder
import app.noticeboard.network.AnnouncementEventListParser
import app.noticeboard.network.AnnouncementEventParser
import app.prefs.PreferencesHelper
import app.repository3.BaseRepository
import app.repository3.CachedFetch
import app.repository3.RepositoryResult
import app.web.request.RemoteSource
import android.AppEnvironment
import errors.ErrorMapper
import java.util.concurrent.Callable
import kotlinx.coroutines.flow.Flow
import logging.DetentionListLogger
import logging.DetentionLogger
import data.announcements.AnnouncementByIdRequest as AnnouncementEventRemoteSource
import data.announcements.AnnouncementEventsRequest as NoticeBoardRemoteSource
import uk.co.pelrevan.android.db.entities.AnnouncementEvent
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.models.Correspondable
import uk.co.pelrevan.android.ui.fragments.viewModels.UserRequestData

class AnnouncementRepository(app: AppEnvironment) : BaseRepository(app), SessionLoader {

    override fun loadSession(
        userRequestData: UserRequestData,
        useCache: Boolean,
        loadKey: Long,
        forceFetch: Boolean
    ): Flow<RepositoryResult<Any?>> {
        // The last-updated key is built from loadKey, which the loader also uses as the event id,
        // so each event keeps its own timestamp.
        val updatedKey = "app.satchel.announcementEventUpdatedMillis_$loadKey"
        return AnnouncementEventLoader(
            userRequestData,
            useCache,
            loadKey,
            updatedKey,
            forceFetch,
            this,
            userRequestData.dataAccessId,
            app,
            userRequestData.user,
            userRequestData.account
        ).buildFlow()
    }

    override fun loadPagedSession(
        userRequestData: UserRequestData,
        useCache: Boolean,
        pageSize: Long,
        dates: Long,
        lastId: Long?,
        forceFetch: Boolean
    ): Flow<RepositoryResult<Any?>> {
        val dataAccessId = userRequestData.dataAccessId
        // The key is scoped by dataAccessId rather than by page, so every page fetched for one
        // data access id shares a single last-updated value.
        val updatedKey = "app.smhw.noticeBoardUpdatedMillis_$dataAccessId}"

        return NoticeBoardLoader(
            userRequestData,
            useCache,
            pageSize,
            dates,
            lastId,
            updatedKey,
            forceFetch,
            this,
            userRequestData.dataAccessId,
            app,
            userRequestData.user,
            userRequestData.account
        ).buildFlow()
    }

    /**
     * Fetches one announcement event by id and hands CachedFetch the hooks it needs: a cached
     * read, a response mapping and a store step.
     */
    class AnnouncementEventLoader(
        userRequestData: UserRequestData,
        useCache: Boolean,
        private val id: Long,
        private val updatedKey: String,
        forceFetch: Boolean,
        private val announcementRepository: AnnouncementRepository,
        private val dataAccessId: Long,
        app: AppEnvironment,
        user: User?,
        account: Account?
    ) : CachedFetch<Any?>(app, user, account, updatedKey, forceFetch) {

        override val operationName = "announcement_events_repository_load"
        override val parser: JsonParser = AnnouncementEventParser()
        override val router: RemoteSource = AnnouncementEventRemoteSource(
            userRequestData.server, useCache, id
        )

        /**
         * Returns null when no cached event has this id.
         */
        override fun loadFromDb(): AnnouncementEvent? {
            val db = announcementRepository.app.getDatabaseFor(dataAccessId)
            return db.settingsDao.findAnnouncementEvent(id)
        }

        override fun onResult(response: ApiResponse): DetentionResult {
            ResponseLogger()

            // A StateHolder whose data is not an AnnouncementEvent gives a null value with no
            // error, which convertResult treats as a success.
            return when (response) {
                is StateHolder -> DetentionResult(response.data as? AnnouncementEvent)
                is ErrorResponse -> DetentionResult(null).apply { error = response.error }
                else -> DetentionResult(null).apply {
                    error = ErrorMapper.unknownError(operationName)
                }
            }
        }

        override fun convertResult(item: Any?): RepositoryResult<Any?> {
            // Only results produced by onResult are expected here; any other type fails this cast.
            val typedItem = item as DetentionResult
            val dao = announcementRepository.app.getDatabaseFor(dataAccessId).settingsDao
            val background = announcementRepository.app.background
            var value: Correspondable? = null
            val prefs = PreferencesHelper.getPreferences(background)
            DetentionLogger()
            val error = typedItem.error

            return when {
                error != null -> {
                    RepositoryResult.FACTORY.error(error, null)
                }
                else -> {
                    // One timestamp is used for both the row's cachedAt and the preference value,
                    // so the two always match for a given fetch.
                    val timeStamp = System.currentTimeMillis()
                    val event = typedItem.value as Correspondable?
                    if (event != null) {
                        event.cachedAt = timeStamp
                        dao.insert(event)
                        // The returned value is the row read back through dao.replace after the
                        // insert, not the parsed object, so callers see what the database holds.
                        value = dao.replace(event.id) as Correspondable?
                    }

                    // The timestamp is written only when an event was stored and read back, so a
                    // null event leaves the previous last-updated time in place.
                    if (updatedKey != null && value != null && prefs != null) {
                        with(prefs.edit()) {
                            putLong(updatedKey, timeStamp)
                            apply()
                        }
                    }

                    // A null event still yields success, with a null value.
                    RepositoryResult.FACTORY.success(
                        ErrorMapper.successMessage(operationName),
                        value
                    )
                }
            }
        }
    }

    /**
     * Fetches a page of notice-board events, selected by pageSize, dates and lastId, and adds them
     * to the cache without clearing rows that are already stored.
     */
    class NoticeBoardLoader(
        userRequestData: UserRequestData,
        useCache: Boolean,
        pageSize: Long,
        dates: Long,
        lastId: Long?,
        private val updatedKey: String,
        forceFetch: Boolean,
        private val announcementRepository: AnnouncementRepository,
        private val dataAccessId: Long,
        app: AppEnvironment,
        user: User?,
        account: Account?
    ) : CachedFetch<Any?>(app, user, account, updatedKey, forceFetch) {

        override val operationName = "announcement_events_repository_load"
        override val parser: JsonParser = AnnouncementEventListParser()
        override val router: RemoteSource = NoticeBoardRemoteSource(
            userRequestData.server,
            useCache,
            pageSize,
            dates,
            lastId
        )

        override fun loadFromDb(): List<Any?>? {
            val db = announcementRepository.app.getDatabaseFor(dataAccessId)
            // This reads every row from settingsDao.getAll(), not just the rows of the requested
            // page.
            return db.settingsDao.getAll()
        }

        override fun onResult(response: ApiResponse): Items<AnnouncementEvent> {
            ListResponseLogger()

            return when (response) {
                is ItemHolder -> {
                    // Items that are not AnnouncementEvent are dropped without an error; for
                    // example, three items with one non-event give a list of two.
                    val itemList = mutableListOf<AnnouncementEvent>()
                    for (item in response.items) {
                        if (item is AnnouncementEvent) {
                            itemList.add(item)
                        }
                    }
                    Items(itemList)
                }
                is ErrorResponse -> {
                    Items(emptyList<AnnouncementEvent>()).apply {
                        error = response.error
                    }
                }
                else -> {
                    Items(emptyList<AnnouncementEvent>()).apply {
                        error = ErrorMapper.unknownError(operationName)
                    }
                }
            }
        }

        override fun convertResult(item: Any?): RepositoryResult<Any?> {
            @Suppress("UNCHECKED_CAST")
            val typedItem = item as Items<AnnouncementEvent>
            val db = announcementRepository.app.getDatabaseFor(dataAccessId)
            val dao = db.settingsDao
            val prefs = PreferencesHelper.getPreferences(announcementRepository.app.background)
            DetentionListLogger()
            val error = typedItem.error

            return when {
                error != null -> {
                    RepositoryResult.FACTORY.error(error, null)
                }
                else -> {
                    val timeStamp = System.currentTimeMillis()
                    // Running the inserts in one transaction applies the page as a unit, and
                    // clearFirst is false, so earlier pages stay cached.
                    db.runInTransaction(
                        CacheNoticesCallable(
                            false,
                            dao,
                            typedItem,
                            timeStamp
                        )
                    )

                    // Unlike the single-event loader, this stamps the time even when the page is
                    // empty.
                    if (updatedKey != null && prefs != null) {
                        with(prefs.edit()) {
                            putLong(updatedKey, timeStamp)
                            apply()
                        }
                    }

                    // The parsed items are returned as they are, including any with id 0 that the
                    // callable did not store.
                    RepositoryResult.FACTORY.success(
                        ErrorMapper.successMessage(operationName),
                        typedItem.items
                    )
                }
            }
        }
    }

    /**
     * Inserts a list of events with a shared cachedAt value, optionally clearing the DAO first,
     * and is meant to run inside a database transaction.
     */
    class CacheNoticesCallable(
        private val clearFirst: Boolean,
        private val dao: BaseDao,
        private val items: Items<AnnouncementEvent>,
        private val cachedAt: Long
    ) : Callable<Any> {

        override fun call(): Any {
            if (clearFirst) {
                dao.clear()
            }

            // One Unit is added for each input event, whether it was stored or skipped, so the
            // list's size equals the input count; events with ids 5, 0 and 7 give two inserts and
            // a list of three.
            val itemsToCache = mutableListOf<Unit>()

            // Only events that carry a real id are stored.
            for (event in items.items) {
                // Each event must also be a Correspondable, or this cast throws and the
                // transaction is not completed.
                val correspondable = event as Correspondable
                if (correspondable.id != 0L) {
                    correspondable.cachedAt = cachedAt
                    dao.insert(correspondable)
                }
                itemsToCache.add(kotlin.Unit)
            }

            return itemsToCache
        }
    }
}
