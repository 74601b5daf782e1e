/*
 * Serves a school's badges as LiveData by pairing a local database read with a remote badge
 * request. observeFeed stamps the current time and builds a BadgesLoad, whose overrides give
 * NetworkBoundLoad the stored list, a staleness test, response conversion and persistence.
 * Freshness is tracked by a per-school preference timestamp written only after a successful save.
 * Badges are written inside a database transaction, and an error response leaves both the database
 * and the timestamp unchanged.
 */
package app.repository3

import android.accounts.Account
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import android.AppEnvironment
import app.homework.BadgesParser
import app.homework.JsonParser
import app.model.ApiResponse
import app.model.Badges
import app.model.ErrorResponse
import app.model.ItemHolder
import app.model2.SortedPageParams
import app.web.request.BadgesRequest
import app.web.request.RemoteSource
import java.util.Collections
import uk.co.pelrevan.android.db.entities.Badge
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.models.Server

class BadgesRepository(
    app: AppEnvironment
) : BaseRepository(app), FeedRepository {

    override fun observeFeed(
        activeSchoolId: Long,
        user: User,
        account: Account,
        server: Server,
        refreshDb: Boolean,
        refreshServer: Boolean
    ): LiveData<out RepositoryResult<out Any>> {
        // Captured once here and used as both the cachedAt stamp on every saved badge and the
        // stored update time, so the four-hour window runs from when the load was requested, not
        // from when the reply arrived.
        val currentTimeMillis = System.currentTimeMillis()
        return BadgesLoad(
            server,
            refreshDb,
            user,
            account,
            this,
            activeSchoolId,
            currentTimeMillis,
            refreshServer,
            app
        ).asLiveData()
    }

    private inner class BadgesLoad(
        server: Server,
        refreshDb: Boolean,
        user: User?,
        account: Account?,
        private val outer: BadgesRepository,
        private val activeSchoolId: Long,
        private val timeMillis: Long,
        private val forceFetch: Boolean,
        appEnv: AppEnvironment = this@BadgesRepository.app
    ) : NetworkBoundLoad<List<Badge>, Badges?>(appEnv, user, account) {

        private val source: RemoteSource = BadgesRequest(
            server,
            refreshDb
        )
        private val cachePolicy: JsonParser = BadgesParser()
        private val operationKey: String = "badges_repository_load"

        override fun getApiService(): JsonParser =
            cachePolicy

        private val operationName: String
            get() = operationKey
        override fun getCacheKey() = operationName

        override fun getRouter(): RemoteSource =
            source

        override fun loadFromStore(): LiveData<List<Badge>> =
            MutableLiveData<List<Badge>>().apply {
                // Reads up to 200 rows from studentDao, keeps only Badge instances and drops
                // inactive ones, so the result can be shorter than 200 even when more active
                // badges are stored. Assigning value calls setValue, which LiveData allows only on
                // the main thread.
                value = outer.app.openDatabase(activeSchoolId).studentDao
                    .queryAll(
                        null,
                        SortedPageParams()
                            .apply { limit = 200 }
                    ).filterIsInstance<Badge>()
                    .filter { it.isActive }
            }

        override fun shouldFetch(data: List<Badge>?): Boolean = isStale(data)

        /**
         * Only ItemHolder yields data, and its non-Badge items are dropped. Every other response
         * becomes an empty Badges with its error set, which persistResult turns into an error
         * result.
         */
        override fun convertResponse(response: ApiResponse): Badges =
            when (response) {
                is ItemHolder -> Badges(
                    response.items
                        .filterIsInstance<Badge>()
                )
                is ErrorResponse -> Badges(Collections.emptyList()).apply {
                    error = response.error
                }
                else -> Badges(Collections.emptyList()).apply {
                    error = "ASYNC/$operationName/invalidResponseJson"
                }
            }

        override fun processResponse(item: Badges?): RepositoryResult<out Any> {
            // A null item throws NullPointerException through !! instead of producing a result.
            return persistResult(item!!)
        }

        // No action on a failed fetch.
        override fun onFetchFailed() {
        }

        // Cached badges count as stale after four hours.
        private fun isStale(data: List<Badge>?): Boolean {
            // The data argument is ignored, so the answer depends only on this timestamp and
            // forceFetch. A missing key reads as 0, so a school that was never saved is always
            // stale. A timestamp saved three hours ago (10,800,000 ms) is inside the 14,400,000 ms
            // window and counts as fresh unless forceFetch is set.
            val updatedTime = outer.app.background.preferences.getLong(
                "app.smhw.badgesUpdatedMillis_" + activeSchoolId,
                0
            )
            return (updatedTime < System.currentTimeMillis() - 14400000L
                    || forceFetch)
        }

        protected fun persistResult(item: Badges): RepositoryResult<out Any> {
            val error = item.error
            // Only an error-free result is written. An error returns null data and leaves the
            // timestamp untouched, so the next check still finds the cache stale.
            return if (error == null) {
                outer.app.getDatabaseFor(activeSchoolId)
                    .runInTransaction { cacheBadges(outer, activeSchoolId, item, timeMillis) }
                // Written after the transaction call returns and keyed per school; school 7, for
                // example, uses app.smhw.badgesUpdatedMillis_7.
                outer.app.background.getSharedPreferences(
                    "uk.co.pelrevan.android.SatchelApp",
                    0
                )?.edit()?.putLong(
                    "app.smhw.badgesUpdatedMillis_" + activeSchoolId,
                    timeMillis
                )?.apply()
                RepositoryResult.success(
                    "ASYNC/" + operationName + "/ok",
                    item.data
                ) as RepositoryResult<out Any>
            } else {
                RepositoryResult.error(
                    error,
                    null
                ) as RepositoryResult<out Any>
            }
        }

        private fun cacheBadges(
            repo: BadgesRepository,
            schoolId: Long,
            item: Badges,
            timeMillis: Long
        ): Any? {
            val dao = repo.app.openDatabase(schoolId).studentDao
            for (badge in item.data) {
                // Badges with id 0 are skipped: they are neither stamped nor inserted.
                if (badge.id != 0L) {
                    badge.cachedAt = timeMillis
                    dao.insert(badge)
                }
            }
            return null
        }
    }
}
