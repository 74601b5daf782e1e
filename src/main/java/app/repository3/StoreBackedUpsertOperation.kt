/*
 * Runs a write-then-sync operation on LiveData. At construction it loads a local copy of the value
 * to store. Unless forced, it then sends the request and turns the API's answer into a final
 * result. resultLiveData starts as loading, follows the local copy while the request is pending,
 * and ends as success with data reloaded from the store, or as an error carrying the local data.
 * Subclasses supply the store reads, store writes and response processing, while the request comes
 * from getRouter through fetchLiveData.
 */
package app.repository3

import android.accounts.Account
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import android.AppEnvironment
import uk.co.pelrevan.android.db.entities.User

abstract class StoreBackedUpsertOperation<ResultType, RequestType>(app: AppEnvironment,currentUser: User,currentAccount: Account,  toStore: ResultType?, forced:Boolean = false) :
    BaseRemoteFetcher<RequestType>(app, currentUser, currentAccount) {
    private val environment: AppEnvironment

    private val storeLiveData: MediatorLiveData<RepositoryResult<ResultType>>

    val resultLiveData: LiveData<RepositoryResult<ResultType>>
        get() = storeLiveData

    protected open fun onBeforeStore() {}

    /**
     * Equal values are skipped, so observers are not notified twice with the same result.
     */
    fun setResult(newValue: RepositoryResult<ResultType>) {
        if (storeLiveData.value != newValue) {
            storeLiveData.value = newValue
        }
    }

    /**
     * Returns at once. The mediator gets values only after two hops onto the UI thread: one to
     * call loadFromDatabase and one to attach its LiveData.
     */
    private fun fetchIntoStore(toStore: ResultType?): LiveData<RepositoryResult<ResultType?>?> {
        val storeResponse = MediatorLiveData<RepositoryResult<ResultType?>?>()
        // loadFromDatabase runs on the UI thread, as the loads' store reads do: subclasses set the
        // values of the LiveData they return there.
        environment.runOnUiThread { fetchAndStore(storeResponse, toStore) }
        return storeResponse
    }

    private fun fetchAndStore(
        storeResponse: MediatorLiveData<RepositoryResult<ResultType?>?>,
        toStore: ResultType?
    ) {
        val saveInStoreLiveData: LiveData<out RepositoryResult<ResultType?>?> = loadFromDatabase(toStore)
        environment.runOnUiThread { postStoreResponse(storeResponse, saveInStoreLiveData) }
    }

    private fun postStoreResponse(
        storeResponse: MediatorLiveData<RepositoryResult<ResultType?>?>,
        saveInStoreLiveData: LiveData<out RepositoryResult<ResultType?>?>
    ) {
        storeResponse.addSource(saveInStoreLiveData) { data -> storeResponse.setValue(data) }
    }

    /**
     * dbSource must already be detached from storeLiveData, because MediatorLiveData rejects
     * adding the same source again with a different observer.
     */
    private fun observeUpsert(dbSource: LiveData<RepositoryResult<ResultType?>?>) {
        val fetchLiveData = fetchLiveData(getRouter())
        // Holds the latest local value, which is what gets saved on success instead of the
        // response data.
        var originalUpsertData: ResultType? = null
        storeLiveData.addSource(dbSource) { data: RepositoryResult<ResultType?>? ->
            originalUpsertData = data?.data
            setResult(RepositoryResult.loading(data?.data))
        }

        // once the api has answered the upsert, save it to the store
        storeLiveData.addSource(fetchLiveData) { response ->
            storeLiveData.removeSource(fetchLiveData)
            // Both sources are detached so the result stops following the local copy and dbSource
            // can be attached again below. A null response leaves the result at its last loading
            // value.
            storeLiveData.removeSource(dbSource)
            if (response != null) {
                val status = response.getError()
                // An error field equal to the ok code counts as success, as does no error at all.
                if (status != null && status != "ASYNC/" + getCacheKey() + "/ok") {
                    onBeforeStore()
                    storeLiveData.addSource(dbSource) { data: RepositoryResult<ResultType?>? ->
                        setResult(RepositoryResult.error(status, data?.data))
                    }
                } else {
                    environment.runOnUiThread({
                        val storeResult = processResponse(parseWebResponse(response))
                        if (storeResult.resultCode == "ASYNC/" + getCacheKey() + "/ok") {
                            // The local data is saved first and then reloaded, so the success
                            // result shows what the store returns.
                            saveToDatabase(originalUpsertData)
                            val loadFromStoreLiveData: LiveData<out ResultType?> = loadFromStore(storeResult.data)
                            environment.runOnUiThread(Runnable { setLoadedValue(loadFromStoreLiveData) })
                        } else {
                            onBeforeStore()
                            environment.runOnUiThread(Runnable { setStoreError(dbSource, storeResult) })
                        }
                    })
                }
            }
        }
    }

    private fun setLoadedValue(loadFromStoreLiveData: LiveData<out ResultType?>) {
        storeLiveData.addSource(loadFromStoreLiveData) { data: ResultType? ->
            setResult(
                RepositoryResult.success(
                    data = data
                )
            )
        }
    }

    private fun setStoreError(
        dbSource: LiveData<RepositoryResult<ResultType?>?>,
        storeResult: RepositoryResult<*>
    ) {
        storeLiveData.addSource(dbSource) { result: RepositoryResult<ResultType?>? ->
            setResult(
                RepositoryResult.error(
                    storeResult.resultCode ?: "ASYNC/" + getCacheKey() + "/invalidResponseJson",
                    result?.data
                )
            )
        }
    }

    abstract override fun processResponse(item: RequestType): RepositoryResult<ResultType?>
    protected abstract fun saveToDatabase(data: ResultType?)
    protected abstract fun loadFromStore(data: ResultType?): LiveData<out ResultType?>
    protected abstract fun loadFromDatabase(data: ResultType?): LiveData<out RepositoryResult<ResultType?>?>

    init {
        environment = app
        storeLiveData = MediatorLiveData<RepositoryResult<ResultType>>()
        storeLiveData.value = RepositoryResult.loading(null)
        val saveInStoreLiveData: LiveData<RepositoryResult<ResultType?>?> = fetchIntoStore(toStore)
        storeLiveData.addSource(saveInStoreLiveData) { data ->
            if (forced) {
                storeLiveData.setValue(
                    RepositoryResult.success(
                        data = data?.data
                    )
                )
            } else {
                // Detached here because observeUpsert attaches this same source again.
                storeLiveData.removeSource(saveInStoreLiveData)
                observeUpsert(saveInStoreLiveData)
            }
        }
    }
}
