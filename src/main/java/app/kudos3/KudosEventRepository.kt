/*
 * Loads and creates kudos events against a remote source and keeps a copy in the local database.
 * KudosEventLoader reads the stored event and its participants. It fetches again only when a
 * per-event timestamp in preferences is older than four hours or a refresh is forced. It then
 * stores the returned event and participants and records the request time. KudosEventCreator posts
 * a new event, first presenting the aggregate it was given, then storing what the server returns.
 * getLatest and observeEvent capture the current time, build one of these operations and hand back
 * its LiveData.
 */
package app.kudos3

import android.accounts.Account
import android.content.Context
import android.AppEnvironment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.kudos2.GetKudosEvent
import app.kudos2.PostKudosEvent
import app.repository3.BaseRepository
import app.repository3.NetworkBoundLoad
import app.repository3.RepositoryResult
import app.repository3.StoreBackedUpsertOperation
import app.student.KudosEventParser as StudentJsonParser
import app.web.request.RemoteSource
import app.homework.JsonParser
import app.model.ApiResponse
import app.model.KeyedStore
import app.model.ErrorResponse
import kudos.KudosEventDetail
import uk.co.pelrevan.android.db.entities.KudosEvent
import uk.co.pelrevan.android.db.entities.KudosParticipant
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.models.Server

/**
 * The concrete {@link KudosQueries} implementation. Loads and creates Kudos events and their
 * participants, caching them in the local database.
 *
 * @param app
 *          the [AppEnvironment] instance.
 */
class KudosEventRepository(app: AppEnvironment) : BaseRepository(app), KudosQueries {

    /**
     * Network-bound load of one event. cacheKey names the per-event preference timestamp.
     * requestTime is stamped on stored rows and written into that timestamp.
     */
    class KudosEventLoader(
            private val server: Server,
            private val background: Boolean,
            private val kudosEventId: Long,
            user: User,
            account: Account,
            private val repo: KudosEventRepository,
            private val dataAccessId: Long,
            private val requestTime: Long,
            private val cacheKey: String,
            private val forceRefresh: Boolean,
            app: AppEnvironment
    ) : NetworkBoundLoad<Any?, Any?>(app, user, account) {

        private val tag: String = "kudos_events_repository_load"

        /**
         * The operation's key is the fixed tag and is the same for every event; only the
         * preference timestamp is per event.
         */
        override fun getCacheKey() = tag

        override fun getRouter(): RemoteSource = GetKudosEvent(server, background, kudosEventId)

        override fun getApiService(): JsonParser = StudentJsonParser()

        /**
         * Only the preference timestamp and forceRefresh decide; the cached data's contents are
         * not inspected, and anything other than a KudosEventAggregate or null fails the cast.
         */
        override fun shouldFetch(data: Any?): Boolean {
            return isCacheStale(data as KudosEventAggregate?)
        }

        override fun onFetchFailed() {
        }

        /**
         * Whether the current cached values for the given data object are stale, or other reasons
         * dictate raw update data must be fetched before presenting results.
         *
         * @param cached
         *          any cached kudos event data, or null if no data is available.
         *
         * @return true if the cached data is stale, otherwise false.
         */
        protected fun isCacheStale(cached: KudosEventAggregate?): Boolean {
            // A missing timestamp reads as 0, so a first load is always stale. Example: stored at
            // 10:00, a check at 13:59 is still within 14400000 ms (4 × 3600 × 1000) and not stale,
            // while one at 14:01 is.
            val lastUpdated = repo.app.background.preferences
                    .getLong("app.satchel.kudosEventUpdatedMillis_$cacheKey",0L)
            // Cached data is considered stale after four hours
            return lastUpdated < (System.currentTimeMillis()- 14400000L) || forceRefresh
        }

        /**
         * Builds the aggregate synchronously from the event row and its participants, so the
         * returned LiveData already holds a value; setting value this way must happen on the main
         * thread.
         */
        override fun loadFromStore(): LiveData<KudosEventAggregate?> {
            val result = MutableLiveData<KudosEventAggregate?>()

            // Return any stored event, or null if no data is available

            val db = repo.app.getDatabaseFor(dataAccessId)
            val event = db.getPreferenceDao().findKudosEvent(kudosEventId)

            if (event != null) {
                // Collect all related data objects to present in the Kudos Event Aggregate object
                val items: MutableList<KudosParticipant> = mutableListOf()

                db.getNoticeDao().apply {
                    // Ids with no stored participant are skipped, so the aggregate can hold fewer
                    // participants than the event lists.
                    event.kudosParticipantIds.forEach {
                        val item = findParticipant(it.toLong())
                        if (item != null) {
                            items.add(item)
                        }
                    }
                }

                result.value = KudosEventAggregate(event, items)
            } else {
                result.value = null
            }

            return result
        }

        /**
         * Errors pass straight through; otherwise the event and its participants are stored,
         * re-read and returned.
         */
        override fun processResponse(item: Any?): RepositoryResult<Any?> {
            val latestResult = item as KudosEventDetail
            val err = latestResult.error

            val result: RepositoryResult<Any?>
            if (err == null) {
                val event = latestResult.kudosEvent

                val ev = if (event != null) {
                    val eventDao = repo.app.getDatabaseFor(dataAccessId).getPreferenceDao()
                    // Stamped with the time getLatest started, not the time the response arrived.
                    event.cachedAt = requestTime
                    // Re-reading by the id that insert returns makes the result reflect the stored
                    // row rather than the parsed object.
                    val cachedId = eventDao.insert(event)
                    eventDao.findKudosEvent(cachedId)
                } else {
                    null
                }

                if (ev != null) {
                    val results = latestResult.items

                    val eventItemDao = repo.app.getDatabaseFor(dataAccessId).getNoticeDao()
                    val updatedAt = requestTime
                    val items: MutableList<KudosParticipant> = mutableListOf()

                    results?.forEach {
                        // Participants with id 0 are neither saved nor returned.
                        if (it.id != 0L) {
                            it.cachedAt = updatedAt
                            eventItemDao.save(it)

                            // now get the final cached update for the object which is returned to the caller
                            val cachedItem: KudosParticipant? = eventItemDao.findParticipant(it.id)
                            if (cachedItem != null) {
                                items.add(cachedItem)
                            }
                        }
                    }

                    // Same key that isCacheStale reads, so writing it here keeps the event fresh
                    // until four hours after requestTime.
                    val updateCacheKey = "app.satchel.kudosEventUpdatedMillis_$cacheKey"

                    val prefs = repo.app.background.getSharedPreferences("uk.co.pelrevan.android.SatchelApp",
                            Context.MODE_PRIVATE)

                    // The timestamp is written only when an event was stored; a response without
                    // an event leaves it unchanged, so an already stale event stays stale and is
                    // fetched again next time.
                    if (prefs != null) {
                        prefs.edit().apply {
                            putLong(updateCacheKey, requestTime)
                            apply()
                        }
                    }

                    result = RepositoryResult.FACTORY.success("ASYNC/${tag}/ok", KudosEventAggregate(ev, items))
                } else {
                    // A response without an event is still a success, only with null data.
                    result = RepositoryResult.FACTORY.success("ASYNC/${tag}/ok", null)
                }
            } else {
                result = RepositoryResult.FACTORY.error(err, null)
            }

            return result
        }

        /**
         * Example: a KeyedStore with no KudosEvent entry gives a detail with no error, which
         * processResponse then reports as a successful null; list entries that are not
         * KudosParticipant are dropped.
         */
        override fun convertResponse(apiResponse: ApiResponse): KudosEventDetail {
            val ev: KudosEventDetail

            if (apiResponse is KeyedStore) {
                val conversionResult: KeyedStore = apiResponse
                val event: KudosEvent? = conversionResult.getValue(KudosEvent::class.java.name) as? KudosEvent

                ev = if (event != null) {
                    val items: MutableList<KudosParticipant> = mutableListOf()
                    val dbItems = conversionResult.getList(KudosParticipant::class.java.name)

                    if (dbItems !== null) {
                        dbItems.forEach {
                            if (it is KudosParticipant) {
                                items.add(it)
                            }
                        }
                    }

                    KudosEventDetail(event, items)
                } else {
                    KudosEventDetail(null, null)
                }
            } else if (apiResponse is ErrorResponse) {
                // An error response carries its message through as the error string.
                ev = KudosEventDetail(null, null)
                ev.apply {
                    error = apiResponse.message
                }
            } else {
                // Any other response type is reported with a tag-specific invalid-JSON code.
                ev = KudosEventDetail(null, null)
                ev.error = "ASYNC/$tag/invalidResponseJson"
            }

            return ev
        }

    }

    /**
     * Upsert operation that posts a new event through PostKudosEvent, seeded with the aggregate
     * that observeEvent builds. saveToDatabase and the two hooks write nothing. The event row is
     * written in loadFromDatabase, then again with its participants when the response is
     * processed.
     */
    class KudosEventCreator(
            server: Server,
            background: Boolean,
            event: KudosEvent,
            user: User,
            account: Account,
            private val repo: KudosEventRepository,
            private val dataAccessId: Long,
            private val requestTime: Long,
            app: AppEnvironment,
            aggregate: KudosEventAggregate
    ) : StoreBackedUpsertOperation<Any?, Any?>(app, user, account, aggregate) {

        private val tag: String = "kudos_events_repository_create"

        override fun getCacheKey() = tag


    /**
     * Built once at construction; getRouter returns this same instance on every call.
     */
    private val source: RemoteSource = PostKudosEvent(server, background, event)

        override fun getRouter() = source

        override fun getApiService(): JsonParser = StudentJsonParser()

        override fun onBeforeStore() {
        }

        protected fun onEventSaved(result: KudosEventAggregate?) {
        }

        /**
         * Same conversion as the loader's, differing only in the tag inside the invalid-JSON error
         * code.
         */
        override fun convertResponse(apiResponse: ApiResponse): KudosEventDetail {
            val ev: KudosEventDetail

            if (apiResponse is KeyedStore) {
                val conversionResult: KeyedStore = apiResponse
                val event: KudosEvent? = conversionResult.getValue(KudosEvent::class.java.name) as? KudosEvent

                ev = if (event != null) {
                    val items: MutableList<KudosParticipant> = mutableListOf()
                    val dbItems = conversionResult.getList(KudosParticipant::class.java.name)

                    if (dbItems !== null) {
                        dbItems.forEach {
                            if (it is KudosParticipant) {
                                items.add(it)
                            }
                        }
                    }

                    KudosEventDetail(event, items)
                } else {
                    KudosEventDetail(null, null)
                }
            } else if (apiResponse is ErrorResponse) {
                ev = KudosEventDetail(null, null)
                ev.apply {
                    error = apiResponse.message
                }
            } else {
                ev = KudosEventDetail(null, null)
                ev.error = "ASYNC/$tag/invalidResponseJson"
            }

            return ev
        }

        /**
         * The stored event is looked up by the passed aggregate's id, or by 0 when there is none.
         * The LiveData is new and keeps only its latest value, so callers see the passed
         * aggregate.
         */
        override fun loadFromStore(data: Any?): LiveData<Any?> {
            val kudosEvent: KudosEventAggregate? = data as KudosEventAggregate?
            val returnVal = MutableLiveData<Any?>()

            val db = repo.app.getDatabaseFor(dataAccessId)

            val eventDao = db.getPreferenceDao()
            val cachedEvent = eventDao.findKudosEvent(kudosEvent?.kudosEvent?.id ?: 0L)

            val event = if (cachedEvent != null) {
                // Collect all related data objects to present in the Aggregate object
                val items: MutableList<KudosParticipant> = mutableListOf()
                db.getNoticeDao().apply {
                    cachedEvent.kudosParticipantIds.forEach {
                        val item = findParticipant(it.toLong())
                        if (item != null) {
                            items.add(item)
                        }
                    }
                }

                KudosEventAggregate(cachedEvent, items)
            }
            else {
                null
            }

            returnVal.value = event
            // The stored result is then replaced by the aggregate passed in
            returnVal.value = kudosEvent
            return returnVal
        }

        override fun loadFromDatabase(data: Any?): LiveData<RepositoryResult<Any?>> {
            val kudosEvent: KudosEventAggregate? = data as KudosEventAggregate?
            val returnVal = MutableLiveData<RepositoryResult<Any?>>()

            if (kudosEvent != null) {
                val db = repo.app.getDatabaseFor(dataAccessId)

                val eventDao = db.getPreferenceDao()
                // Mutates the passed event so the stored row carries requestTime.
                kudosEvent.kudosEvent.cachedAt = requestTime
                val cached = eventDao.findKudosEvent(eventDao.insert(kudosEvent.kudosEvent))

                returnVal.value = if (cached != null) {
                    // Participants are not included at this step; the aggregate returned here
                    // always has an empty list.
                    RepositoryResult.success(null, KudosEventAggregate(cached, mutableListOf()))
                } else {
                    RepositoryResult.success(null, null)
                }
            } else {
                returnVal.value = RepositoryResult.success(null, null)
            }

            return returnVal
        }

        /**
         * Only forwards to onEventSaved, which is empty, so no database write happens at this
         * step.
         */
        override fun saveToDatabase(data: Any?) {
            val kudosEvent: KudosEventAggregate? = data as KudosEventAggregate?
            onEventSaved(kudosEvent)
        }

        override fun processResponse(item: Any?): RepositoryResult<Any?> {
            return buildCreateResult(item as KudosEventDetail)
        }

        /**
         * Unlike the loader, participants are stamped with the current time rather than
         * requestTime, and no preference timestamp is written, so a later getLatest can still find
         * the event stale.
         */
        protected fun buildCreateResult(latestResult: KudosEventDetail): RepositoryResult<Any?> {
            val err = latestResult.error
            val result: RepositoryResult<Any?>?
            if (err == null) {
                val event = latestResult.kudosEvent
                val db = repo.app.getDatabaseFor(dataAccessId)
                val eventDao = db.getPreferenceDao()
                // When the response holds no event, nothing is inserted and id 0 is looked up
                // instead.
                val ev = eventDao.findKudosEvent(if (event != null) eventDao.insert(event) else 0L)

                if (ev != null) {
                    val results = latestResult.items
                    val eventItemDao = repo.app.getDatabaseFor(dataAccessId).getNoticeDao()
                    val updatedAt = System.currentTimeMillis()

                    val items: MutableList<KudosParticipant> = mutableListOf()
                    results?.forEach {
                        if (it.id != 0L) {
                            it.cachedAt = updatedAt
                            eventItemDao.save(it)

                            // now get the final cached update for the object which is returned to the caller
                            val cachedItem: KudosParticipant? = eventItemDao.findParticipant(it.id)
                            if (cachedItem != null) {
                                items.add(cachedItem)
                            }
                        }
                    }

                    result = RepositoryResult.success("ASYNC/${tag}/ok", KudosEventAggregate(ev, items))
                } else {
                    result = RepositoryResult.success("ASYNC/${tag}/ok", null)
                }
            } else {
                result = RepositoryResult.error(err, null)
            }

            return result
        }

    }

    /**
     * The event id becomes the preference key suffix, so id 42 is tracked under the key ending in
     * _42. requestTime is taken before the load starts.
     */
    override fun getLatest(dataAccessId: Long, user: User, account: Account, server: Server,
            background: Boolean, kudosEventId: Long, force: Boolean): LiveData<RepositoryResult<Any?>> {
        val requestTime = System.currentTimeMillis()
        return KudosEventLoader(server, background, kudosEventId, user, account, this, dataAccessId,
                requestTime, kudosEventId.toString(), force, app).asLiveData()
    }

    /**
     * Starts the create operation for a new event, seeded with an aggregate holding that event and
     * no participants.
     */
    override fun observeEvent(dataAccessId: Long, user: User, account: Account, server: Server,
            background: Boolean, kudosEvent: KudosEvent): LiveData<RepositoryResult<Any?>> {
        val requestTime = System.currentTimeMillis()
        val dataObject = KudosEventAggregate(kudosEvent, mutableListOf())
        return KudosEventCreator(server, background, kudosEvent, user, account, this,
                dataAccessId, requestTime, app, dataObject).resultLiveData
    }

}
