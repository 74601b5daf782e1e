/*
 * Searches schools on a server by query and limit and returns LiveData, with a one-entry memory
 * cache held on the repository instance. Each SchoolSearchLoad reads that cache and fetches when
 * the cache is empty or was filled for another query. On success, it replaces both the cached list
 * and the query the list belongs to. No user or account is passed to the load.
 */
package app.repository3

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import android.AppEnvironment
import app.homework.JsonParser
import app.homework.SchoolsParser
import app.model.ApiResponse
import app.model.ErrorResponse
import app.model.ItemHolder
import app.model.Schools
import app.model2.PagedQuery
import app.web.request.RemoteSource
import app.web.request.SchoolSearchRequest
import java.util.Collections
import uk.co.pelrevan.android.models.School
import uk.co.pelrevan.android.models.Server

class SchoolSearchRepository(
    app: AppEnvironment
) : BaseRepository(app), ServerStatusRepository {

    /**
     * Shared by every load from this repository; schools and searchQuery are set together, and
     * only in processResponse.
     */
    private var schools: List<School>? = null
    private var searchQuery: String? = null

    override fun observeStatus(
        server: Server,
        refreshDb: Boolean,
        query: String,
        limit: Int
    ): LiveData<out RepositoryResult<out Any>> {
        return SchoolSearchLoad(limit, query, server, refreshDb, this, app).asLiveData()
    }

    private inner class SchoolSearchLoad(
        private val limit: Int,
        private val query: String,
        private val server: Server,
        private val refreshDb: Boolean,
        private val outer: SchoolSearchRepository,
        appEnv: AppEnvironment = this@SchoolSearchRepository.app
    ) : NetworkBoundLoad<List<School>, Schools?>(appEnv, null, null) {

        private val policy: JsonParser = SchoolsParser()
        private val operationKey: String = "default"

        override fun getApiService(): JsonParser =
            policy

        private val operationName: String
            get() = operationKey
        override fun getCacheKey() = operationName

        // A fresh request is built for every call.
        override fun getRouter(): RemoteSource =
            SchoolSearchRequest(server, refreshDb, PagedQuery().apply {
                // The qualifier is needed because, inside apply, the bare names resolve to
                // PagedQuery's own limit and query.
                limit = this@SchoolSearchLoad.limit
                query = this@SchoolSearchLoad.query
            })

        override fun loadFromStore(): LiveData<List<School>> {
            val liveData = MutableLiveData<List<School>>()
            val list = schools
            // The cache is returned only for the same query. limit is not compared, so repeating
            // "oak" with a larger limit still gets the list cached for the smaller one.
            if (list != null && searchQuery == query) {
                liveData.value = list
            } else {
                liveData.value = Collections.emptyList()
            }

            return liveData
        }

        /**
         * After "oak" returned three schools, a second "oak" causes no fetch and "elm" does. A
         * search that returned no schools is fetched again every time, because the cached list is
         * empty.
         */
        override fun shouldFetch(data: List<School>?): Boolean {
            return if ((data == null
                        || (data).isEmpty())
                || searchQuery != query
            ) true else false
        }

        override fun processResponse(item: Schools?): RepositoryResult<out Any> {
            // A null item throws through !!. An error keeps the previous cache and query in place.
            val error = item!!.error
            return if (error == null) {
                schools = (item.data)
                searchQuery = query
                RepositoryResult.success(
                    "ASYNC/" + operationName + "/ok",
                    item.data
                ) as RepositoryResult<out Any>
            } else {
                RepositoryResult.error(
                    error,
                    null
                )
            } as RepositoryResult<out Any>
        }

        // No action on a failed fetch.
        override fun onFetchFailed() {
        }

        override fun convertResponse(response: ApiResponse): Schools {
            val result: Schools
            if (response is ItemHolder) {
                result = Schools(response.items.filterIsInstance<School>())
            } else if (response is ErrorResponse) {
                result = Schools(Collections.emptyList())
                result.error = response.error
            } else {
                result = Schools(Collections.emptyList())
                result.error = "ASYNC/$operationName/invalidResponseJson"
            }
            return result
        }
    }
}
