/*
 * Runs one operation as a Flow on the IO dispatcher: it emits loading, builds a local result from
 * payload with toResult, and in offline mode ends with success carrying that local data. Otherwise
 * it fetches from router, emits loading with the local data, and stops with an error if the
 * response reports one. On an ok result code it passes the converted data to fetchRemote and emits
 * its return as success. onFinished runs only on the error paths, onResultSaved only before
 * success.
 */
package app.repository3

import android.accounts.Account
import android.AppEnvironment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import uk.co.pelrevan.android.db.entities.User

abstract class RemoteFetchTask(
    app: AppEnvironment,
    user: User?,
    account: Account?,
    private val payload: Any?,
    private val offline: Boolean = false
) : AsyncRepository(app, user, account) {

    protected abstract fun toResult(input: Any?): RepositoryResult<Any?>
    protected abstract fun fetchRemote(input: Any?): Any?

    protected open fun onResultSaved(output: Any?) = Unit
    protected open fun onFinished() = Unit

    fun asFlow(): Flow<RepositoryResult<Any?>> = flow {
        emit(RepositoryResult.loading(null))
        val output = toResult(payload)
        if (offline) {
            emit(RepositoryResult.success(null, output.data))
        } else {
            runFlow(this, output)
        }
    }.flowOn(Dispatchers.IO)

    private suspend fun runFlow(
        collector: FlowCollector<RepositoryResult<Any?>>,
        localResult: RepositoryResult<Any?>
    ) {
        val webResponse = fetchResponse(router)
        val data = localResult.data
        collector.emit(RepositoryResult.loading(data))
        val error = webResponse.getError()
        // An error equal to this operation's ok code counts as no error.
        if (error != null && error != "ASYNC/$operationName/ok") {
            onFinished()
            collector.emit(RepositoryResult.error(error, data))
            return
        }
        val result = convertResult(parseWebResponse(webResponse))
        if (result.resultCode == "ASYNC/$operationName/ok") {
            onResultSaved(data)
            val fetched = fetchRemote(result.data)
            collector.emit(RepositoryResult.success(null, fetched))
            return
        }
        onFinished()
        // A null result code falls back to the invalidResponseJson code, and the local data is
        // returned alongside the error.
        collector.emit(RepositoryResult.error(result.resultCode ?: "ASYNC/$operationName/invalidResponseJson", data))
    }
}
