/*
 * Publishes one observable result for a save-then-fetch operation. The constructor marks the
 * result as loading and asks `saveToStore` for a store source. The first value from that source
 * starts the remote fetch from `getRouter()`. While the fetch is pending, store updates republish
 * loading. Once the response arrives it is classified by its error code, and later store updates
 * publish either success or an error. All posting back to the UI thread goes through
 * `environment.runOnUiThread`.
 */
package app.repository3

import android.accounts.Account
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import android.AppEnvironment
import app.web.WebResponse
import uk.co.pelrevan.android.db.entities.User

/**
 * Publishes a [RepositoryResult] for a remote operation: the parameter is first handed to
 * [saveToStore], then the request is fetched from the server and its outcome is reported.
 */
abstract class NetworkBoundRepository(
    app: AppEnvironment,
    user: User,
    account: Account,
    private val param: Any?
) : BaseRemoteFetcher<Any?>(app, user, account) {

    /**
     * Kept as a property because the callbacks below need it after construction, and the
     * constructor parameter `app` is not stored.
     */
    private val environment: AppEnvironment = app
    /**
     * The single LiveData returned by `getResult`. After the loading value set in `init`, every
     * write goes through `setResultValue`.
     */
    private val result = MediatorLiveData<RepositoryResult<Any>>()

    init {
        // Always set the result to loading
        result.value = RepositoryResult.loading(param)

        // Nothing is fetched remotely until this store source emits its first value.
        val dbSource = fetchAndStore(param)
        // Once the store has answered, start the remote fetch
        result.addSource(dbSource) {
            // Removing the source at once makes this a one-shot trigger, so later store emissions
            // are handled only by the sources added in `observeFetched`.
            result.removeSource(dbSource)
            observeFetched(dbSource)
        }
    }

    private fun observeFetched(data: LiveData<RepositoryResult<Any>>) {
        val fetchedData = fetchLiveData(this.getRouter())
        // Each store update during the pending fetch republishes loading with `param`.
        // `setResultValue` drops it when it equals the current value.
        result.addSource(data) { _ ->
            setResultValue(RepositoryResult.loading(param))
        }
        result.addSource(fetchedData) { response ->
            result.removeSource(fetchedData)
            // Both sources are removed so that a single response ends the pending stage. The store
            // source is re-added by whichever branch follows.
            result.removeSource(data)
            // A null response leaves the result at its last value, with no sources attached.
            if (response != null) {
                val errorMessage = response.getError()
                // A null error and "ASYNC/<cacheKey>/ok" both count as success. For example, with
                // cache key "x" the code "ASYNC/x/ok" takes the first branch.
                if (errorMessage == null || errorMessage == "ASYNC/" + this.getCacheKey() + "/ok") {
                    environment.runOnUiThread { handleStoreResult(response, data) }
                } else {
                    onFetchStarted()
                    // From now on, every store emission publishes the server error together with
                    // the store's current data.
                    result.addSource(data) { newData ->
                        setResultValue(RepositoryResult.error(errorMessage, newData?.data))
                    }
                }
            }
        }
    }

    private fun handleStoreResult(response: WebResponse, dbSource: LiveData<RepositoryResult<Any>>) {
        val storeResult = processResponse(parseWebResponse(response))
        // The processed response is judged by its result code, using the same ok code as the raw
        // response check above.
        if (storeResult.resultCode == "ASYNC/" + getCacheKey() + "/ok") {
            environment.runOnUiThread {
                observeStoredSource(dbSource)
            }
        } else {
            onFetchStarted()
            environment.runOnUiThread {
                observeInvalidSource(dbSource, storeResult)
            }
        }

    }

    private fun observeStoredSource(dbSource: LiveData<RepositoryResult<Any>>) {
        result.addSource(dbSource) {
            // Success carries the original `param`, not the value emitted by the store.
            setResultValue(RepositoryResult.success(data = param))
        }
    }

    private fun observeInvalidSource(dbSource: LiveData<RepositoryResult<Any>>, storeResult: RepositoryResult<*>) {
        result.addSource(dbSource) {
            setResultValue(
                RepositoryResult.error(
                    storeResult.resultCode ?: "ASYNC/" + getCacheKey() + "/invalidResponseJson",
                    it?.data
                )
            )
        }
    }

    /**
     * Runs [saveToStore] for the given parameter and relays the results it publishes.
     */
    private fun fetchAndStore(userData: Any?): LiveData<RepositoryResult<Any>> {
        // Returned immediately and filled later, once `saveToStore`'s LiveData has been attached
        // on the UI thread.
        val storeResponse = MediatorLiveData<RepositoryResult<Any>>()
        environment.runOnUiThread { fetchAndStoreTask(userData, storeResponse) }
        return storeResponse
    }

    private fun fetchAndStoreTask(userData: Any?, storeResponse: MediatorLiveData<RepositoryResult<Any>>) {
        val saveInStoreLiveData = saveToStore(userData)
        environment.runOnUiThread {
            storeAndObserve(
                storeResponse,
                saveInStoreLiveData
            )
        }
    }

    private fun storeAndObserve(
        storeResponse: MediatorLiveData<RepositoryResult<Any>>,
        saveInStoreLiveData: LiveData<RepositoryResult<Any>>
    ) {
        // Relays every value unchanged, so `init` sees exactly what `saveToStore` publishes.
        storeResponse.addSource(saveInStoreLiveData) { value -> storeResponse.setValue(value) }
    }

    /** Saves data for the given parameter into the store and reports the outcome. */
    protected abstract fun saveToStore(userData: Any?): LiveData<RepositoryResult<Any>>

    /**
     * Hook invoked just before an error result is wired up, in both error paths.
     */
    protected open fun onFetchStarted() {}

    fun getResult(): LiveData<RepositoryResult<Any>> {
        return result
    }

    fun setResultValue(newValue: RepositoryResult<Any>) {
        // Skipping equal values stops observers from being notified again for a result that has
        // not changed.
        if (result.value != newValue) {
            result.value = newValue
        }
    }

}
