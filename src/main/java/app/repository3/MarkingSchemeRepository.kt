/*
 * Loads marking schemes for a user, either one by id or the whole list, by pairing a draftDao read
 * with a network request. Each observe method stamps the current time and returns the LiveData of
 * a NetworkBoundLoad subclass. The subclasses supply the request and parser, turn the parsed
 * ApiResponse into an item carrying data or an error message, decide from a stored millis value
 * whether to refetch, and on success write to the database in a transaction before recording that
 * time in shared preferences.
 */
package app.repository3

import android.accounts.Account
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import android.AppEnvironment
import uk.co.pelrevan.android.db.entities.MarkingScheme
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.models.Server
import app.homework.JsonParser
import app.homework.MarkingSchemeParser
import app.homework.MarkingSchemesParser
import app.model.ApiResponse
import app.model.ErrorResponse
import app.model.ItemHolder
import app.model.MarkingSchemeItem
import app.model.MarkingSchemes
import app.model.StateHolder
import app.model2.SortedPageParams
import app.web.request.MarkingSchemeRequest
import app.web.request.MarkingSchemesRequest
import app.web.request.RemoteSource
import java.util.Collections
import java.util.concurrent.Callable

class MarkingSchemeRepository(app: AppEnvironment) : BaseRepository(app), ProfileRepository2 {

    /**
     * Handles a single scheme. schemeKey is the id as text, so each scheme has its own update-time
     * key, e.g. id 42 uses app.smhw.markingSchemeUpdatedMillis_42.
     */
    class SingleMarkingSchemeResource(server: Server, backgroundActivity: Boolean, private val markingSchemeId: Long, user: User, account: Account, private val repository: MarkingSchemeRepository, private val userId: Long, private val timestamp: Long, private val schemeKey: String, private val forceRefresh: Boolean, app: AppEnvironment) : NetworkBoundLoad<MarkingScheme, MarkingSchemeItem>(app, user, account) {
        private val remoteSource: RemoteSource = MarkingSchemeRequest(server, backgroundActivity, markingSchemeId)
        private val localSource: JsonParser = MarkingSchemeParser()
        private val repositoryName: String = "marking_schemes_repository_load"

        override fun getApiService(): JsonParser {
            return this.localSource
        }

        override fun getCacheKey(): String {
            return this.repositoryName
        }

        override fun getRouter(): RemoteSource {
            return this.remoteSource
        }

        /**
         * A StateHolder yields its data when that is a MarkingScheme, and otherwise a null scheme
         * with no error. An ErrorResponse passes its message on, and any other response gets
         * ASYNC/marking_schemes_repository_load/invalidResponseJson.
         */
        override fun convertResponse(response: ApiResponse): MarkingSchemeItem {
            return if (response is StateHolder) {
                MarkingSchemeItem(response.data as? MarkingScheme)
            } else if (response is ErrorResponse) {
                MarkingSchemeItem(null).also { it.errorMessage = response.errorMessage }
            } else {
                MarkingSchemeItem(null).also { it.errorMessage = "ASYNC/${getCacheKey()}/invalidResponseJson" }
            }
        }

        // Refetch when the last update is older than four hours or a refresh is forced
        override fun shouldFetch(data: MarkingScheme?): Boolean {
            // When nothing is stored, the default 0 is below the current time minus 14400000 ms,
            // so the first load fetches.
            return repository.app.background.preferences.getLong("app.smhw.markingSchemeUpdatedMillis_$schemeKey", 0) < System.currentTimeMillis() - 14400000 || forceRefresh
        }

        override fun processResponse(item: MarkingSchemeItem): RepositoryResult<MarkingScheme?> {
            val errorMessage = item.errorMessage
            return if (errorMessage == null) {
                // The scheme is written before the time is saved, so the four-hour window starts
                // only once the write has run. A null errorMessage counts as success even when the
                // scheme is null.
                repository.app.getDatabaseFor(userId).runInTransaction(Callable { saveSchemeInBackground(repository, userId, item, timestamp) })
                repository.app.background.getSharedPreferences("uk.co.pelrevan.android.SatchelApp", Context.MODE_PRIVATE)?.edit()?.putLong("app.smhw.markingSchemeUpdatedMillis_$schemeKey", timestamp)?.apply()
                RepositoryResult.success("ASYNC/${getCacheKey()}/ok", item.scheme)
            } else {
                RepositoryResult.error(errorMessage, null)
            }
        }

        /**
         * Reads the cached scheme synchronously and returns a MutableLiveData that already holds
         * it. setValue must be called on the main thread.
         */
        override fun loadFromStore(): LiveData<MarkingScheme> {
            val result = MutableLiveData<MarkingScheme>()
            val dao = repository.app.getDatabaseFor(userId).draftDao
            val params = SortedPageParams().also { it.limit = 200 }
            result.setValue(dao.findMarkingScheme(markingSchemeId))
            return result
        }

        override fun onFetchFailed() {
        }

        companion object {
            private fun saveSchemeInBackground(repository: MarkingSchemeRepository, userId: Long, item: MarkingSchemeItem, timestamp: Long): Any? {
                val dao = repository.app.getDatabaseFor(userId).draftDao
                // Schemes with id 0 are not stored. Stored ones get cachedAt set to the load
                // timestamp.
                item.scheme?.apply { if (id != 0L) { cachedAt = timestamp; dao.insert(this) } }
                return null
            }
        }
    }

    /**
     * Shares its cache key with the single-scheme resource, so both produce the same status
     * strings, but it tracks one update time for the whole list.
     */
    class MarkingSchemeListResource(server: Server, backgroundActivity: Boolean, user: User, account: Account, private val repository: MarkingSchemeRepository, private val userId: Long, private val timestamp: Long, private val forceRefresh: Boolean, app: AppEnvironment) : NetworkBoundLoad<List<MarkingScheme>, MarkingSchemes>(app, user, account) {
        private val remoteSource: RemoteSource = MarkingSchemesRequest(server, backgroundActivity)
        private val localSource: JsonParser = MarkingSchemesParser()
        private val repositoryName: String = "marking_schemes_repository_load"

        override fun getApiService(): JsonParser {
            return this.localSource
        }

        override fun getCacheKey(): String {
            return this.repositoryName
        }

        override fun getRouter(): RemoteSource {
            return this.remoteSource
        }

        override fun convertResponse(response: ApiResponse): MarkingSchemes {
            return if (response is ItemHolder) {
                // Items that are not MarkingScheme are dropped. Failures yield an empty list
                // together with an error message.
                MarkingSchemes((response.items.mapNotNull { it as? MarkingScheme }).toMutableList())
            } else if (response is ErrorResponse) {
                MarkingSchemes(Collections.emptyList()).also { it.errorMessage = response.errorMessage }
            } else {
                MarkingSchemes(Collections.emptyList()).also { it.errorMessage = "ASYNC/${getCacheKey()}/invalidResponseJson" }
            }
        }

        // Refetch when the last update is older than four hours or a refresh is forced
        override fun shouldFetch(data: List<MarkingScheme>?): Boolean {
            return repository.app.background.preferences.getLong("app.smhw.markingSchemesUpdatedMillis", 0) < System.currentTimeMillis() - 14400000 || forceRefresh
        }

        override fun processResponse(item: MarkingSchemes): RepositoryResult<List<MarkingScheme>?> {
            val errorMessage = item.errorMessage
            return if (errorMessage == null) {
                // Saves all schemes in one transaction, then records the time, then returns the
                // parsed list rather than rereading it from the database.
                repository.app.getDatabaseFor(userId).runInTransaction(Callable { saveSchemes(repository, userId, item, timestamp) })
                repository.app.background.getSharedPreferences("uk.co.pelrevan.android.SatchelApp", Context.MODE_PRIVATE)?.edit()?.putLong("app.smhw.markingSchemesUpdatedMillis", timestamp)?.apply()
                RepositoryResult.success("ASYNC/${getCacheKey()}/ok", item.markingSchemes)
            } else {
                RepositoryResult.error(errorMessage, null)
            }
        }

        override fun loadFromStore(): LiveData<List<MarkingScheme>> {
            val result = MutableLiveData<List<MarkingScheme>>()
            val dao = repository.app.getDatabaseFor(userId).draftDao
            val params = SortedPageParams().also { it.limit = 200 }
            // Returns at most 200 schemes, using the limit set in params and a null first
            // argument.
            result.setValue(dao.queryAll(null, params))
            return result
        }

        override fun onFetchFailed() {
        }

        companion object {
            private fun saveSchemes(repository: MarkingSchemeRepository, userId: Long, item: MarkingSchemes, timestamp: Long): Any? {
                val dao = repository.app.getDatabaseFor(userId).draftDao
                // Every saved scheme gets the same cachedAt, so one batch shares one timestamp.
                item.markingSchemes.forEach { if (it.id != 0L) { it.cachedAt = timestamp; dao.insert(it) } }
                return null
            }
        }
    }

    /**
     * The timestamp is taken once, so cachedAt on stored rows matches the saved update time. The
     * cast widens the element type to nullable.
     */
    override fun observeProfile(userId: Long, user: User, account: Account, server: Server, backgroundActivity: Boolean, markingSchemeId: Long, forceRefresh: Boolean): LiveData<MarkingScheme?> {
        val timestamp = System.currentTimeMillis()
        val schemeKey = markingSchemeId.toString()
        return SingleMarkingSchemeResource(server, backgroundActivity, markingSchemeId, user, account, this, userId, timestamp, schemeKey, forceRefresh, this.app).asLiveData() as LiveData<MarkingScheme?>
    }

    /**
     * Follows the same flow for the whole list, with no id and one shared update key.
     */
    override fun observeProfiles(userId: Long, user: User, account: Account, server: Server, backgroundActivity: Boolean, forceRefresh: Boolean): LiveData<List<MarkingScheme>?> {
        val timestamp = System.currentTimeMillis()
        return MarkingSchemeListResource(server, backgroundActivity, user, account, this, userId, timestamp, forceRefresh, this.app).asLiveData() as LiveData<List<MarkingScheme>?>
    }
}
