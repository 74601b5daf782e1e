/*
 * Turns a cache-then-network load into a Flow of RepositoryResult values that runs on the IO
 * dispatcher. buildFlow first reads the local copy through loadFromDb. It then uses shouldFetch to
 * decide between a network round trip (collectResults) and returning the cached data. After a
 * successful fetch, the data is read again from the database rather than taken from the response,
 * and subclasses get onError to react to failures.
 */
package app.repository3

import android.AppEnvironment
import android.accounts.Account
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import uk.co.pelrevan.android.db.entities.User

abstract class CachedFetch<ResultType>(
    private val app: AppEnvironment,
    user: User?,
    account: Account?,
    private val requestHash: String,
    private val forceFetch: Boolean,
    private val loading: Boolean = false
) : AsyncRepository(app, user, account) {

    /**
     * Stale when the timestamp stored under requestHash is older than maxAge, or when forceFetch
     * is set. The default 0 counts as never fetched. For example, the default 240 * 60 * 1000 is
     * 14,400,000 ms (four hours), so a value stored five hours ago triggers a fetch.
     */
    protected open fun shouldFetch(data: ResultType?, maxAge: Long = 240 * 60 * 1000L): Boolean {
        val lastFetch = app
            .getBackground()
            .getPreferences()
            .getLong(requestHash, 0)

        return lastFetch < (System.currentTimeMillis() - maxAge) || forceFetch
    }

    fun buildFlow(): Flow<RepositoryResult<ResultType>> = flow {

        emit(RepositoryResult.loading(null))

        // Runs on the IO dispatcher because of flowOn below, so blocking database reads are
        // acceptable here.
        val data = loadFromDb()

        // With loading set, the cached data is emitted as a success before the fetch decision, so
        // collectors see it immediately.
        if (loading) {
            emit(RepositoryResult.success(data = data))
        }

        if (shouldFetch(data)) {
            collectResults(this, data)
        } else {
            emit(RepositoryResult.success(data = data))
        }
    }.flowOn(Dispatchers.IO)

    private suspend fun collectResults(collector: FlowCollector<RepositoryResult<ResultType>>, data: ResultType?) {

        // A second loading state, this time carrying the cached data so the UI can show it while
        // the request runs.
        collector.emit(RepositoryResult.loading(data))

        val result = fetchResponse(router)

        val status = result.error
        // A null error and an explicit "/ok" status both fall through to parsing. The "/noData"
        // status reloads the database as a success. Any other status is reported as an error with
        // the stale data attached.
        if (status != null && (status != "ASYNC/${operationName}/ok")) {
            if (status == "ASYNC/${operationName}/noData"){
                collector.emit(RepositoryResult.success(data = loadFromDb()))
            }else {
                onError()
                collector.emit(RepositoryResult.error(status, data))
                return
            }
        } else {
            // If converted.resultCode is null, the error below falls back to the
            // "/invalidResponseJson" code for this operation.
            val converted = convertResult(parseWebResponse(result))
            if (converted.resultCode == "ASYNC/${operationName}/ok") {
                collector.emit(RepositoryResult.success(data = loadFromDb()))
            } else {
                onError()
                collector.emit(
                    RepositoryResult.error(
                        converted.resultCode ?: "ASYNC/${operationName}/invalidResponseJson", data
                    )
                )
            }
        }
    }

    /**
     * Called on the IO dispatcher, both before the fetch and again after a successful one.
     */
    protected abstract fun loadFromDb(): ResultType?

    protected open fun onError() {}
}
