/*
 * Runs one asynchronous repository operation as a cold Flow on the IO dispatcher. It emits a
 * loading result for the key, fetches a web response through router, and ends with either a
 * success or an error code. Subclasses supply fetch(key) and may override reset(), which runs on
 * each error path before the error is emitted.
 */
package app.repository3

import android.accounts.Account
import android.AppEnvironment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import uk.co.pelrevan.android.db.entities.User

abstract class AsyncResource(
    app: AppEnvironment,
    user: User?,
    account: Account?,
    private val key: Any?
) : AsyncRepository(app, user, account) {

    private val environment = app

    suspend fun load() = flow {
        doLoad(this)
    }.flowOn(Dispatchers.IO)

    private suspend fun doLoad(emitter: FlowCollector<RepositoryResult<Any?>>) {
        emitter.emit(RepositoryResult.FACTORY.loading(key))
        val webResponse = fetchResponse(router)

        //early termination
        webResponse.error?.let { webResponseCode ->
            if (webResponseCode != "ASYNC/$operationName/ok") {
                reset()
                emitter.emit(RepositoryResult.FACTORY.error(webResponseCode, null))
                return
            }
        }

        //validate
        val result = convertResult(parseWebResponse(webResponse))

        // Only the exact code "ASYNC/<operationName>/ok" counts as success; any other code resets,
        // and a null code is reported as invalidResponseJson.
        when (result.resultCode) {
            "ASYNC/$operationName/ok" -> {
                fetch(key)
                emitter.emit(RepositoryResult.FACTORY.success(null, key))
            }
            else -> {
                reset()
                emitter.emit(
                    RepositoryResult.FACTORY.error(
                        result.resultCode ?: "ASYNC/$operationName/invalidResponseJson",
                        null))
            }
        }
    }



    protected abstract fun fetch(key: Any?): RepositoryResult<Any?>

    protected open fun reset() {
    }
}
