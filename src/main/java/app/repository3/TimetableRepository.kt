/*
 * Serves a school timetable as a paged list read from a local store, refreshed from the server
 * when needed. Each `observeResources` call builds a `TimetableFetcher`, which supplies the web
 * request, parser and cache key to its `NetworkBoundLoad` base. The fetcher maps server replies
 * into `TimetableResponse`. It writes each timetable under fourteen per-day keys and records the
 * update time in per-school preferences. Reaching either end of the paged list triggers a fetch of
 * the adjacent week, which works in stages: request in the background, process on the UI thread,
 * then load a page in the background and pass it to the paging callback.
 */
package app.repository3

import android.accounts.Account
import androidx.lifecycle.LiveData
import android.AppEnvironment
import app.format.DateFormats
import app.homework.JsonParser
import app.homework.TimetableParser
import app.model.ApiResponse
import app.model.ErrorResponse
import app.model.StateHolder
import app.model.TimetableResponse
import app.profile2.HomeTileFactory
import app.resolve.Resolver
import app.timetable.TimetableDataSourceFactory
import app.web.WebResponse
import app.web.request.RemoteSource
import app.web.request.SchoolTimetableWebRequest
import java.text.DateFormat
import java.util.Date
import androidx.paging.ItemKeyedDataSource
import androidx.paging.PagedList
import androidx.paging.LivePagedListBuilder
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.models.Server
import uk.co.pelrevan.android.models.Timetable

class TimetableRepository(app: AppEnvironment) : BaseRepository(app),
    ResourceRepository {
    override fun observeResources(
        schoolId: Long,
        user: User,
        account: Account,
        server: Server,
        forceRemote: Boolean,
        userId: Long,
        userType: String,
        requestDate: Date,
        forceRefresh: Boolean
    ): LiveData<RepositoryResult<Any?>> {
        // A new fetcher is built for every call. The time captured here, not the save time, is
        // later stored as the last-update time.
        return TimetableFetcher(
            server,
            forceRemote,
            userId,
            userType,
            schoolId,
            requestDate,
            user,
            account,
            this,
            System.currentTimeMillis(),
            forceRefresh,
            app
        ).asLiveData()
    }

    private class TimetableFetcher(
        private val server: Server,
        private val forceOnline: Boolean,
        private val userId: Long,
        private val userType: String,
        private val schoolId: Long,
        private val requestDate: Date,
        user: User,
        account: Account,
        private val repo: TimetableRepository,
        private val currentTimeMillis: Long,
        private val forceRefresh: Boolean,
        app: AppEnvironment
    ) : NetworkBoundLoad<Any?, Any?>(app, user, account) {

        /**
         * Covers only the week of `requestDate`. Paging builds its own requests for other weeks.
         */
        private val requestSource: RemoteSource =
            SchoolTimetableWebRequest(server, forceOnline, schoolId, userType, userId, requestDate)
        private val requestHelper: JsonParser = TimetableParser()
        /**
         * Embedded in the "ASYNC/<key>/ok" and "ASYNC/<key>/invalidResponseJson" codes that every
         * success and failure check compares against.
         */
        private val cacheKey = "timetable_schedule_items_repository_load"

        override fun getRouter(): RemoteSource {
            return requestSource
        }

        override fun getApiService(): JsonParser {
            return requestHelper
        }

        override fun getCacheKey(): String {
            return cacheKey
        }

        /**
         * StateHolder yields its data if it is a Timetable, otherwise a null timetable with no
         * error. ErrorResponse carries the server's message, and any other type gets the
         * invalidResponseJson code.
         */
        override fun convertResponse(response: ApiResponse): TimetableResponse {
            return when (response) {
                is StateHolder -> TimetableResponse(response.data as? Timetable)
                is ErrorResponse -> TimetableResponse(null).also {
                    it.setError(
                        response.errorMessage
                    )
                }
                else -> TimetableResponse(null).also {
                    it.setError("ASYNC/${cacheKey}/invalidResponseJson")
                }
            }
        }

        // Reloads when the last update is over a day old, when forced, or when nothing is cached
        protected fun checkCacheExpired(exceptionData: PagedList<*>?): Boolean {
            // Per-school key. The default of 0 means a school that was never updated always counts
            // as expired.
            val lastUpdated =
                repo.app.background.userPreferences(schoolId).getLong(
                    "app.smhw.timetableV3UpdatedMillis_$schoolId",
                    0L
                )
            // 1000*60*60*24 = 86,400,000 ms, so an update made 25 hours ago is stale. A non-null
            // but empty list also forces a fetch, while a null list alone does not.
            return lastUpdated < System.currentTimeMillis() - (1000 * 60 * 60 * 24) || forceRefresh || (exceptionData != null && exceptionData.isEmpty())
        }

        // Stores the timetable under the keys of its first fourteen days and records the update
        protected fun processTimetable(item: TimetableResponse): RepositoryResult<Any?> {
            val error = item.error
            return if (error == null) {
                val timetable: Timetable? = item.timetable
                if (timetable != null) {
                    val dateFormatter: DateFormat =
                        DateFormats.formats.dateFormat
                    // A missing first day falls back to the epoch, so the keys are still built
                    // from a fixed base.
                    val firstDayOfWeekDate = timetable.firstDayOfWeekDate ?: Date(0)
                    val docNames: MutableList<String> = ArrayList<String>()
                    // Day offsets 0 to 13, each 86,400,000 ms apart. A first day D gives keys for
                    // D through D+13. The key format matches the initial key in `loadFromStore`
                    // and the paging keys.
                    for (i in 0..13) {
                        docNames.add(
                            "timetable-v3_" + schoolId + "_" + userId + "_" + dateFormatter.format(
                                Date(firstDayOfWeekDate.time + i * 86400000L)
                            )
                        )
                    }
                    repo.app.background.getReportById(schoolId).validate(docNames, timetable.toDocument())
                }
                // Both preference writes happen whenever there is no error, even when the
                // timetable is null and nothing was stored.
                repo.app.background.userPreferences(schoolId).edit()
                    .putLong(
                        "app.smhw.timetableV3UpdatedMillis_$schoolId",
                        currentTimeMillis
                    )
                    .apply()
                repo.app.background.userPreferences(schoolId).edit()
                    .putBoolean(
                        "app.smhw.timetableV3Loaded_$schoolId",
                        true
                    )
                    .apply()
                // The code that `handleStoreResult`-style callers and
                // `loadAfterResponse`/`loadBeforeResponse` compare against.
                RepositoryResult.success("ASYNC/${cacheKey}/ok", null)
            } else {
                RepositoryResult.error(error, null)
            }
        }

        override fun processResponse(item: Any?): RepositoryResult<Any?> {
            // Unchecked cast: anything other than a TimetableResponse throws ClassCastException.
            return processTimetable(item as TimetableResponse)
        }

        override fun loadFromStore(): LiveData<*> {
            val dateFormatter: DateFormat =
                DateFormats.formats.dateFormat
            val resolver: Resolver =
                repo
                    .app
                    .background
                    .getReportById(schoolId)
            val school = repo.app.background.getSchoolById(schoolId)
            val dataSourceFactory =
                TimetableDataSourceFactory(
                    resolver,
                    object : ResourceRepository.ResourceListener {
                        // Paging edge events are routed here: reaching the end fetches the next
                        // week, and reaching the start fetches the previous week.
                        override fun onResourceAdded(
                            itemAtEnd: TimetableScheduleItem,
                            callback: ItemKeyedDataSource.LoadCallback<TimetableScheduleItem>
                        ) {
                            loadAfter(itemAtEnd, callback)
                        }

                        override fun onResourceRemoved(
                            itemAtStart: TimetableScheduleItem,
                            callback: ItemKeyedDataSource.LoadCallback<TimetableScheduleItem>
                        ) {
                            loadBefore(itemAtStart, callback)
                        }

                    },
                    HomeTileFactory.hasMis(school),
                    2
                )
            // Page size 3. The initial key is the document name for `requestDate`, so the list
            // opens on that day.
            return LivePagedListBuilder(
                dataSourceFactory,
                3
            )
                .setInitialLoadKey("timetable-v3_" + schoolId + "_" + userId + "_" + dateFormatter.format(Date(requestDate.time)))
                .build()
        }

        override fun onFetchFailed() {}

        override fun shouldFetch(data: Any?): Boolean {
            // Expects the PagedList built by `loadFromStore`. A non-null value of another type
            // fails the cast.
            return checkCacheExpired(data as PagedList<*>?)
        }

        private fun loadAfter(
            item: TimetableScheduleItem,
            callback: ItemKeyedDataSource.LoadCallback<TimetableScheduleItem>
        ) {
            // Done off the UI thread because `createRequest` performs the web request.
            repo.app.runInBackground { loadAfterTask(item, callback) }
        }

        private fun loadAfterTask(
            item: TimetableScheduleItem,
            callback: ItemKeyedDataSource.LoadCallback<TimetableScheduleItem>
        ) {
            // Fetches only while the next week starts on or before the timetable's latest request
            // date, so paging forward stops there.
            if (item.nextWeekStartDate.time <= item.timetableLatestRequestDate.time) {
                val request = createRequest(
                    SchoolTimetableWebRequest(server, forceOnline, schoolId, userType, userId, item.nextWeekStartDate)
                ) ?: return
                // Same rule as elsewhere: a null error or the ok code is treated as success.
                if (request.getError() != null && request.getError() != "ASYNC/" + getCacheKey() + "/ok") {
                    onFetchFailed()
                } else {
                    // The response is parsed and stored on the UI thread, and the page read then
                    // moves back to the background.
                    repo.app.runOnUiThread { loadAfterResponse(request, item, callback) }
                }
            }
        }

        private fun loadAfterResponse(
            request: WebResponse,
            item: TimetableScheduleItem,
            callback: ItemKeyedDataSource.LoadCallback<TimetableScheduleItem>
        ) {
            val result = processTimetable(parseWebResponse(request) as TimetableResponse)
            if (result.resultCode != null && result.resultCode == "ASYNC/" + getCacheKey() + "/ok") {
                val school = repo.app.background.getSchoolById(schoolId)
                val hasMis = HomeTileFactory.hasMis(school)
                // `hasMis` is computed before switching threads and passed into the page load.
                repo.app.runInBackground { loadAfterPage(hasMis, item, callback) }
            } else {
                onFetchFailed()
            }
        }

        private fun loadAfterPage(
            hasMis: Boolean,
            item: TimetableScheduleItem,
            callback: ItemKeyedDataSource.LoadCallback<TimetableScheduleItem>
        ) {
            val dateFormatter: DateFormat =
                DateFormats.formats.dateFormat
            val resolver: Resolver =
                repo.app.background.getReportById(schoolId)
            // A fresh factory with the same listener wiring, so pages loaded here can trigger
            // further paging in both directions.
            val dataSource =
                TimetableDataSourceFactory(
                    resolver,
                    object : ResourceRepository.ResourceListener {
                        override fun onResourceAdded(
                            itemAtEnd: TimetableScheduleItem,
                            callback: ItemKeyedDataSource.LoadCallback<TimetableScheduleItem>
                        ) {
                            loadAfter(itemAtEnd, callback)
                        }

                        override fun onResourceRemoved(
                            itemAtStart: TimetableScheduleItem,
                            callback: ItemKeyedDataSource.LoadCallback<TimetableScheduleItem>
                        ) {
                            loadBefore(itemAtStart, callback)
                        }

                    },
                    hasMis,
                    2
                )
                    .create()
            // If the created source is not item-keyed, nothing loads and `callback` is never
            // invoked.
            val itemKeyedSource: ItemKeyedDataSource<String, TimetableScheduleItem>? = dataSource as? ItemKeyedDataSource<String, TimetableScheduleItem>
            // Requests up to 50 items without placeholders, starting at the document name for the
            // next week's start date.
            val config = ItemKeyedDataSource.LoadInitialParams(
                "timetable-v3_" + schoolId + "_" + userId + "_" + dateFormatter.format(
                    item.nextWeekStartDate
                ), 50, false
            )
            // Both overloads forward only the item list. Position and total count are dropped
            // because `LoadCallback` takes just the data.
            itemKeyedSource?.loadInitial(config, object : ItemKeyedDataSource.LoadInitialCallback<TimetableScheduleItem>() {
                override fun onResult(data: List<TimetableScheduleItem>) {
                    callback.onResult(data)
                }

                override fun onResult(data: List<TimetableScheduleItem>, position: Int, totalCount: Int) {
                    callback.onResult(data)
                }
            })
        }

        private fun loadBefore(
            item: TimetableScheduleItem,
            callback: ItemKeyedDataSource.LoadCallback<TimetableScheduleItem>
        ) {
            // Mirrors `loadAfter` for the previous week.
            repo.app.runInBackground { loadBeforeTask(item, callback) }
        }

        private fun loadBeforeTask(
            item: TimetableScheduleItem,
            callback: ItemKeyedDataSource.LoadCallback<TimetableScheduleItem>
        ) {
            // Fetches only while the previous week starts on or after the timetable's first day,
            // so paging backward stops there.
            if (item.prevWeekStartDate.time >= item.timetableFirstDayOfWeekDate.time) {
                val request = createRequest(
                    SchoolTimetableWebRequest(server, forceOnline, schoolId, userType, userId, item.prevWeekStartDate)
                ) ?: return
                if (request.getError() != null && request.getError() != "ASYNC/" + getCacheKey() + "/ok") {
                    onFetchFailed()
                } else {
                    repo.app.runOnUiThread { loadBeforeResponse(request, item, callback) }
                }
            }
        }

        private fun loadBeforeResponse(
            request: WebResponse,
            item: TimetableScheduleItem,
            callback: ItemKeyedDataSource.LoadCallback<TimetableScheduleItem>
        ) {
            // Handled exactly like `loadAfterResponse`: the week is stored, and only the ok code
            // leads to a page load.
            val result = processTimetable(parseWebResponse(request) as TimetableResponse)
            if (result.resultCode != null && result.resultCode == "ASYNC/" + getCacheKey() + "/ok") {
                val school = repo.app.background.getSchoolById(schoolId)
                val hasMis = HomeTileFactory.hasMis(school)
                repo.app.runInBackground { loadBeforePage(hasMis, item, callback) }
            } else {
                onFetchFailed()
            }
        }

        private fun loadBeforePage(
            hasMis: Boolean,
            item: TimetableScheduleItem,
            callback: ItemKeyedDataSource.LoadCallback<TimetableScheduleItem>
        ) {
            val dateFormatter: DateFormat =
                DateFormats.formats.dateFormat
            val resolver: Resolver =
                repo.app.background.getReportById(schoolId)
            // Same listener wiring as `loadAfterPage`, so backward pages can keep extending the
            // list in either direction.
            val dataSource =
                TimetableDataSourceFactory(
                    resolver,
                    object : ResourceRepository.ResourceListener {
                        override fun onResourceAdded(
                            itemAtEnd: TimetableScheduleItem,
                            callback: ItemKeyedDataSource.LoadCallback<TimetableScheduleItem>
                        ) {
                            loadAfter(itemAtEnd, callback)
                        }

                        override fun onResourceRemoved(
                            itemAtStart: TimetableScheduleItem,
                            callback: ItemKeyedDataSource.LoadCallback<TimetableScheduleItem>
                        ) {
                            loadBefore(itemAtStart, callback)
                        }

                    },
                    hasMis,
                    2
                )
                    .create()
            val itemKeyedSource: ItemKeyedDataSource<String, TimetableScheduleItem>? = dataSource as? ItemKeyedDataSource<String, TimetableScheduleItem>
            // The initial key is the document name for the previous week's start date, with the
            // same 50-item, no-placeholder request.
            val config = ItemKeyedDataSource.LoadInitialParams(
                "timetable-v3_" + schoolId + "_" + userId + "_" + dateFormatter.format(
                    item.prevWeekStartDate
                ), 50, false
            )
            // As in `loadAfterPage`, a source that is not item-keyed leaves `callback` uncalled.
            itemKeyedSource?.loadInitial(config, object : ItemKeyedDataSource.LoadInitialCallback<TimetableScheduleItem>() {
                override fun onResult(data: List<TimetableScheduleItem>) {
                    callback.onResult(data)
                }

                override fun onResult(data: List<TimetableScheduleItem>, position: Int, totalCount: Int) {
                    callback.onResult(data)
                }
            })
        }

    }

}
