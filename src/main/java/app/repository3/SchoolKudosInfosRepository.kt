/*
 * Adapts a repository's network and database loads to Jetpack Paging by building a RemoteMediator
 * whose refresh, prepend and append steps call back into this class and its subclasses. The pager
 * reads local pages from the subclass's pagingSource(), runs on the IO dispatcher, and is cached
 * in the given scope. Each emitted PagingData is then wrapped in a RepositoryResult by
 * ResourceFlow. Subclasses supply pagingSource() and loadAppend(), and may override shouldFetch,
 * loadPrepend and onFailure.
 */
package app.repository3

import android.accounts.Account
import androidx.paging.ExperimentalPagingApi
import androidx.paging.LoadType
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.PagingSource
import androidx.paging.PagingState
import androidx.paging.RemoteMediator
import androidx.paging.RemoteMediator.MediatorResult
import androidx.paging.cachedIn
import android.AppEnvironment
import app.model.ItemList
import errors.ErrorMapper
import app.web.request.RemoteSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flowOn
import uk.co.pelrevan.android.db.entities.User

@OptIn(ExperimentalPagingApi::class)
abstract class SchoolKudosInfosRepository(
        private val app: AppEnvironment, user: User?, account: Account?,
        private val requestHash: String,
        private val forceFetch: Boolean,
        private val minItems: Int,
        private val scope: CoroutineScope
) : AsyncRepository(app, user, account) {

    /**
     * Called by the Pager each time it needs a fresh local source, for example after a refresh
     * invalidates the old one.
     */
    protected abstract fun pagingSource(): PagingSource<Any, Any>

    // Fetches from the default router; pagination ends when fewer than minItems items arrive.
    private fun buildResult(): MediatorResult {
        // A response error that equals the ok marker counts as success and falls through to
        // parsing; "noData" ends pagination without calling onFailure.
        val response = fetchResponse(router)
        val error = response.error
        if (error != null && (error != "ASYNC/$operationName/ok")) {
            if (error == "ASYNC/$operationName/noData") {
                return MediatorResult.Success(true)
            }

            onFailure()
            return MediatorResult.Error(IllegalStateException(error))
        }
        val result = convertResult(parseWebResponse(response))
        if (result.resultCode == "ASYNC/$operationName/ok") {
            // The end of pagination is reached when a page is short: with minItems 20, a page of
            // 12 items gives Success(true) and a page of 20 gives Success(false); a null list
            // counts as 0 items.
            val list = result.data as List<*>?
            return MediatorResult.Success(minItems > (list?.size ?: 0))
        }
        onFailure()
        return MediatorResult.Error(IllegalStateException(result.resultCode
                ?: "ASYNC/$operationName/invalidResponseJson"))
    }

    // Refetch when the last update stored under requestHash is older than maxAgeMillis, or when forced.
    protected open fun shouldFetch(data: PagingState<Any, Any>, maxAgeMillis: Long = 14_400_000L): Boolean {
        // A key that was never stored reads as 0, which is always older than the cutoff, so the
        // first load fetches; the default maxAgeMillis is four hours.
        return this.app.background.preferences.getLong(requestHash,
                0L) < System.currentTimeMillis() - maxAgeMillis || this.forceFetch
    }

    protected abstract fun loadAppend(): MediatorResult

    protected open fun loadPrepend(): MediatorResult {
        return MediatorResult.Success(true)
    }

    protected open fun onFailure() {}

    fun toFlow(): Flow<RepositoryResult<Any?>> {

        val mediator = object : RemoteMediator<Any, Any>() {

            override
            suspend fun load(loadType: LoadType, state: PagingState<Any, Any>): MediatorResult {

                return when (loadType) {
                    LoadType.REFRESH -> {
                        // When the cache is fresh, the refresh succeeds without a network call,
                        // and Success(false) keeps later appends allowed.
                        if (shouldFetch(state)) {
                            buildResult()
                        }
                        else MediatorResult.Success(false)
                    }
                    LoadType.PREPEND -> loadPrepend()
                    LoadType.APPEND -> loadAppend()
                }
            }
        }

        // The page size equals minItems, so the short-page test in buildResult compares against
        // the same count that is requested.
        val pagerFlow = Pager(
                config = PagingConfig(pageSize = minItems), remoteMediator = mediator, pagingSourceFactory = {pagingSource()})

        // cachedIn lets several collectors share one paging stream within scope, and that stream
        // stops when the scope is cancelled.
        val pagingFlow = pagerFlow.flow
                .flowOn(Dispatchers.IO)
                .cachedIn(this.scope)

        return SchoolKudosInfosRepository.ResourceFlow(pagingFlow)
    }

    // Wraps every emitted PagingData into a RepositoryResult.
    class ResourceFlow(private val upstream: Flow<PagingData<Any>>) : Flow<RepositoryResult<Any?>> {
        /**
         * Every upstream PagingData is passed on as it arrives, and nothing is buffered or
         * dropped.
         */
        override suspend fun collect(collector: FlowCollector<RepositoryResult<Any?>>) {

            upstream.collect(SchoolKudosInfosRepository.ResourceFlow.ResultCollector(collector))
        }

        private class ResultCollector(private val downstream: FlowCollector<RepositoryResult<Any?>>) : FlowCollector<Any?> {

            override suspend fun emit(value: Any?) {
                val pagingData = value as PagingData<*>
                // Only the data field is set on each result built from FACTORY; status and the
                // other fields keep whatever FACTORY holds.
                downstream.emit(RepositoryResult.FACTORY.copy(data = pagingData))
            }

        }
    }

    protected fun resultFromRouter(router: RemoteSource): MediatorResult {

        val response = executeRequest(router)
        val error = response.error
        // Here the success marker is whatever ErrorMapper.errorMessage returns for operationName,
        // rather than the literal ok string that buildResult uses.
        if (error != null && (error != ErrorMapper.errorMessage(operationName))) {

            onFailure();
            return MediatorResult.Error(IllegalStateException(error));
        }

        val items = parseWebResponse(response) as ItemList

        // The flag is cleared on the parsed list before it is converted.
        items.flag = false;
        val result = convertResult(items)

        if (result.resultCode == ErrorMapper.errorMessage(operationName)) {
            // An empty page ends pagination; any non-empty page lets appends continue.
            return MediatorResult.Success(items.items.isEmpty());
        }

        onFailure();
        return MediatorResult.Error(IllegalStateException(error));
    }
}
