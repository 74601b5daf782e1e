/*
 * Loads a single insight through a network-bound load, and observeTopics builds a fresh
 * InsightFetch for each call and exposes it as LiveData. InsightFetch reads the stored insight
 * from the user's database and judges staleness from a per-insight timestamp in preferences. It
 * requests the insight from the server and converts the reply into an InsightResult. An error-free
 * result is written to the database inside a transaction, and the request time is then saved under
 * the per-insight key name.
 */
package app.repository3

import android.accounts.Account
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import android.AppEnvironment
import app.model.ApiResponse
import app.model.ErrorResponse
import model.InsightResult
import app.model.StateHolder
import app.model2.SortedPageParams
import app.homework.InsightParser
import app.homework.JsonParser
import app.web.request.InsightWebRequest as InsightRequest
import app.web.request.RemoteSource
import uk.co.pelrevan.android.db.entities.Insight
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.models.Server

class InsightLoader(app: AppEnvironment) : BaseRepository(app), TopicRepository {
    override fun observeTopics(
        userId: Long,
        user: User,
        account: Account,
        s: Server,
        isStale: Boolean,
        insightId: Long,
        forceLoad: Boolean
    ): LiveData<RepositoryResult<Any?>> {
        // Captured once before any loading; it later becomes both the insight's cachedAt and the
        // saved sync time.
        val time = System.currentTimeMillis()
        // insightId serves as the numeric request id and, as text, as the suffix of the
        // preferences key.
        return InsightFetch(
            s,
            isStale,
            insightId,
            user, account,
            this@InsightLoader,
            userId,
            time,
            insightId.toString(),
            forceLoad,
            app
        ).asLiveData()
    }


    /**
     * One load of one insight; outer gives it access to the app's databases and preferences.
     */
    private class InsightFetch(
        server: Server,
        isStale: Boolean,
        private val insightId: Long,
        user: User, account: Account,
        private val outer: InsightLoader,
        private val userId: Long,
        private val requestedAt: Long,
        private val idText: String,
        private val forceLoad: Boolean,
        app: AppEnvironment
    ) : NetworkBoundLoad<Any?, Any?>(app, user, account) {

        private val dataSource: RemoteSource = InsightRequest(server, isStale, insightId)
        private val converter: JsonParser = InsightParser()
        private val resourceName: String = "insights_repository_load"


        override fun getRouter(): RemoteSource {
            return dataSource
        }

        override fun getCacheKey(): String {
            return resourceName
        }

        override fun getApiService(): JsonParser {
            return converter
        }

        /**
         * StateHolder yields its data as the insight, or null if that data is not an Insight.
         * ErrorResponse passes its error through. Any other response gets an error built from the
         * cache key, e.g. "ASYNC/insights_repository_load/invalidResponseJson".
         */
        override fun convertResponse(webResponse: ApiResponse): InsightResult {
            val result: InsightResult

            if (webResponse is StateHolder) {
                result = InsightResult(webResponse.data as? Insight)
            } else if (webResponse is ErrorResponse) {
                result = InsightResult(null)
                result.error = webResponse.error
            } else {
                result = InsightResult(null)
                result.error = "ASYNC/${getCacheKey()}/invalidResponseJson"
            }

            return result
        }


        /**
         * The stored insight, possibly null, is posted rather than set, so observers receive it
         * asynchronously.
         */
        override fun loadFromStore(): LiveData<Insight> {
            val result = MutableLiveData<Insight>()
            val db = outer.app.getDatabaseFor(userId)
            val dao = db.insightDao
            SortedPageParams().setLimit(200)
            result.postValue(dao.findInsight(insightId))
            return result
        }


        /**
         * The cast assumes the value came from convertResponse; any other type throws
         * ClassCastException.
         */
        override fun processResponse(response: Any?): RepositoryResult<Any?> {
            return buildResult(response as InsightResult)
        }

        override fun onFetchFailed() {
            //do nothing
        }

        override fun shouldFetch(data: Any?): Boolean {
            return isStale(data as Insight?)
        }

        /**
         * The insight passed in is ignored; staleness depends only on the saved sync time and
         * forceLoad.
         */
        protected fun isStale(it: Insight?): Boolean {
            val lastSynced =
                outer.app.getBackground().preferences.getLong("app.smhw.insightUpdatedMillis_" + idText, 0)
            // Stale when the last sync is more than 4 hours old (14,400,000 ms) or when forced; a
            // missing key reads as 0, so a never-synced insight is always stale.
            return lastSynced < (System.currentTimeMillis() - 4 * 60 * 60 * 1000) || forceLoad
        }


        protected fun buildResult(item: InsightResult): RepositoryResult<Any?> {
            var repositoryResult: RepositoryResult<Any?>

            // Only an error-free result is cached and timestamped; on error the database and
            // timestamp are left as they were and the error code is passed on.
            if (item.error == null) {
                outer.app.getDatabaseFor(userId).runInTransaction { cacheInsight(outer, userId, item, requestedAt) }
                val prefs = outer.app.getBackground().getSharedPreferences("uk.co.pelrevan.android.SatchelApp", Context.MODE_PRIVATE)
                prefs?.edit()?.putLong("app.smhw.insightUpdatedMillis_" + idText, requestedAt)?.apply()
                // The success carries the ok code and the insight, which is null when the response
                // held no Insight.
                repositoryResult = RepositoryResult.FACTORY.success("ASYNC/${getCacheKey()}/ok", item.insight)
            } else {
                repositoryResult = RepositoryResult.FACTORY.error(item.error!!, null)
            }

            return repositoryResult
        }


        private fun cacheInsight(loader: InsightLoader, userId: Long, item: InsightResult, cachedAt: Long) {
            val db = loader.app.getDatabaseFor(userId)
            val dao = db.insightDao
            val insight = item.insight
            // A null insight or one with id 0 is skipped, so such a success writes nothing to the
            // database.
            if (insight != null && insight.id != 0L) {
                insight.cachedAt = cachedAt
                dao.insert(insight)
            }
        }


    }

}
