/*
 * Drives a load that emits stored data first and may refresh it from the network, exposing every
 * stage as a RepositoryResult on one MediatorLiveData. Construction starts the work: init reads
 * the store through loadFromStore and asks shouldFetch. It then either emits success with the
 * stored data or calls fetchFromNetwork. During a fetch the stored data is shown as loading. On a
 * null or ok error code the response is parsed and handed to processResponse, and the store is
 * read again for the success value; other codes trigger onFetchFailed and an error carrying the
 * stored data.
 */
package app.repository3

import android.accounts.Account
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import android.AppEnvironment
import uk.co.pelrevan.android.db.entities.User

abstract class NetworkBoundLoad<ResultType, RequestType>(
    private val environment: AppEnvironment,
    user: User?,
    account: Account?
) : BaseRemoteFetcher<RequestType>(environment, user, account) {

    // Always start with a loading result
    protected val result: MediatorLiveData<RepositoryResult<ResultType>> = MediatorLiveData<RepositoryResult<ResultType>>().apply {
        value = RepositoryResult.loading(null)
    }

    private fun loadStoredResponse(): LiveData<ResultType?> {

        // Returned at once and filled later, so the caller can register it before loadFromStore
        // has run.
        val storeResponse: MediatorLiveData<ResultType?> = MediatorLiveData()

        environment.runOnUiThread {

            val fromStore = loadFromStore()

            environment.runOnUiThread {
                storeResponse.addSource(fromStore) {
                    storeResponse.value = it
                }
            }
        }

        return storeResponse
    }

    init {
        
        var storeResponse: LiveData<ResultType?>? = null

        // also keeps a reference so the observer can detach this source after its first value; the
        // stored read is used only once here.
        result.addSource(loadStoredResponse().also { storeResponse = it }) { data ->

            result.removeSource(storeResponse!!)

            environment.runOnUiThread {
                if (shouldFetch(data)) {

                    environment.runOnUiThread {

                        // Passing the stored source lets fetchFromNetwork show the stored value as
                        // loading while the request runs.
                        fetchFromNetwork(storeResponse!!)

                    }
                } else {
                    result.value = RepositoryResult.success(data = data)
                }
            }
        }
    }

    protected fun setResult(newValue: RepositoryResult<ResultType>) {
        // Equal values are dropped so observers are not notified twice with the same result.
        if (result.value != newValue) {
            result.value = newValue
        }
    }

    private fun fetchFromNetwork(dbSource: LiveData<ResultType?>) {
        val apiResponse = fetchLiveData(getRouter())
        // Re-adding the stored source emits its current value as loading data.
        result.addSource(dbSource, { newData -> setResult(RepositoryResult.loading(newData)) })
        // Handles only the first response: the handler detaches both the response and the stored
        // source, so later emissions cannot overwrite the final result.
        result.addSource(apiResponse) { response ->
            result.removeSource(apiResponse)
            result.removeSource(dbSource)

            // A null response emits nothing further, leaving the last loading value in place.
            if (response != null) {

                val errorVal = response.error
                // A null error or the ok code counts as success; for a cacheKey of
                // attachments_repository_load the ok code is ASYNC/attachments_repository_load/ok.
                if (errorVal != null && errorVal != "ASYNC/${getCacheKey()}/ok") {
                    if (errorVal == "ASYNC/${getCacheKey()}/noData") {
                        // Nothing new upstream, show what is stored

                        environment.runOnUiThread {

                            val fromStore = loadFromStore()

                            environment.runOnUiThread {

                                result.addSource(fromStore) { newData ->
                                    setResult(RepositoryResult.success(data = newData))
                                }

                            }
                        }

                    } else {
                        // Any other code reports the error together with whatever the store holds.
                        onFetchFailed()
                        result.addSource(dbSource) { newData -> setResult(RepositoryResult.error(errorVal, newData)) }
                    }
                } else {
                    environment.runOnUiThread {

                        // processResponse is expected to persist the parsed data, and only its
                        // resultCode decides what happens next.
                        val savedResponse = processResponse(parseWebResponse(response))
                        if (savedResponse.resultCode == "ASYNC/${getCacheKey()}/ok") {

                            // The success value comes from a fresh store read, so it reflects what
                            // processResponse saved rather than the raw response.
                            val fromStore = loadFromStore()

                            environment.runOnUiThread {

                                result.addSource(fromStore) { newData ->
                                    setResult(RepositoryResult.success(data = newData))
                                }
                            }
                        } else {
                            onFetchFailed()
                            // A null resultCode is reported with the invalid-response code.
                            environment.runOnUiThread { result.addSource(dbSource) { newData -> setResult(RepositoryResult.error(savedResponse.resultCode ?: "ASYNC/${getCacheKey()}/invalidResponseJson", newData)) } }
                        }
                    }
                }
            }
        }
    }

    protected open fun onFetchFailed() {

    }

    protected abstract fun loadFromStore(): LiveData<out ResultType?>
    protected abstract fun shouldFetch(data: ResultType?): Boolean

    /**
     * Returns the same instance on each call.
     */
    fun asLiveData(): LiveData<RepositoryResult<ResultType>> {
        return result
    }
}
