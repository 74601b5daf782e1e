package app.repository3

import android.AppEnvironment
import android.accounts.Account
import androidx.paging.ExperimentalPagingApi
import androidx.paging.LoadType
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.PagingSource
import androidx.paging.PagingState
import androidx.paging.RemoteMediator
import androidx.paging.cachedIn
import app.homework.JsonParser
import app.model.ApiResponse
import app.web.WebResponse
import app.web.request.RemoteSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext
import uk.co.pelrevan.android.db.entities.User

/**
 * Pages a list from the database while a remote mediator fills it from the server: the first page
 * is fetched with [request] when [shouldReloadData] (or [forceFetch]) asks for it, later pages by
 * [loadNextPage]. [convertToResult] stores each page; its result code tells success.
 */
@OptIn(ExperimentalPagingApi::class)
abstract class PagedFetchTask<R, T : Any>(
    private val app: AppEnvironment,
    user: User?,
    account: Account?,
    private val cacheKey: String,
    private val forceFetch: Boolean,
    private val pageSize: Int,
    private val scope: CoroutineScope
) : AsyncRepository(app, user, account) {

    protected abstract val request: RemoteSource
    protected abstract val responseHandler: JsonParser

    override val router: RemoteSource get() = request
    override val parser: JsonParser get() = responseHandler

    protected abstract fun convertResponse(response: ApiResponse): R
    protected abstract fun convertToResult(items: R): RepositoryResult<Any?>
    protected abstract fun loadNextPage(): RemoteMediator.MediatorResult
    protected abstract fun pagingSource(): PagingSource<Int, T>
    protected abstract fun shouldReloadData(dbData: PagingState<Int, T>, lastSuccessfulThen: Long): Boolean
    protected open fun onFetchFailed() {}

    override fun onResult(response: ApiResponse): Any? = convertResponse(response)

    @Suppress("UNCHECKED_CAST")
    override fun convertResult(item: Any?): RepositoryResult<*> = convertToResult(item as R)

    /** Sends one request (a page other than the first, say) and gives the raw answer. */
    protected fun fetch(request: RemoteSource): WebResponse = fetchResponse(request)

    /** Reads an answer given by [fetch] into what [convertResponse] made of it. */
    protected fun parse(response: WebResponse): Any? = parseWebResponse(response)

    /** The first page: fetched, parsed and stored like every later page. */
    @Suppress("UNCHECKED_CAST")
    private fun loadFirstPage(): RemoteMediator.MediatorResult {
        val fetched = fetch(request)
        val error = fetched.error
        if (error != null && error != "ASYNC/$operationName/ok") {
            onFetchFailed()
            return RemoteMediator.MediatorResult.Error(IllegalStateException(error))
        }
        val result = convertToResult(parse(fetched) as R)
        return if (result.resultCode == "ASYNC/$operationName/ok") {
            app.getBackground().getPreferences().edit()?.putLong(cacheKey, System.currentTimeMillis())?.apply()
            RemoteMediator.MediatorResult.Success(endOfPaginationReached = false)
        } else {
            onFetchFailed()
            RemoteMediator.MediatorResult.Error(
                IllegalStateException(result.resultCode ?: "ASYNC/$operationName/invalidResponseJson")
            )
        }
    }

    private inner class Mediator : RemoteMediator<Int, T>() {
        override suspend fun load(loadType: LoadType, state: PagingState<Int, T>): MediatorResult =
            withContext(Dispatchers.IO) {
                when (loadType) {
                    LoadType.REFRESH -> {
                        val lastFetch = app.getBackground().getPreferences().getLong(cacheKey, 0)
                        if (forceFetch || shouldReloadData(state, lastFetch)) {
                            loadFirstPage()
                        } else {
                            MediatorResult.Success(endOfPaginationReached = false)
                        }
                    }
                    // The list only grows at its end.
                    LoadType.PREPEND -> MediatorResult.Success(endOfPaginationReached = true)
                    LoadType.APPEND -> loadNextPage()
                }
            }
    }

    /** The stored list as pages, each handed on as a success. */
    fun run(): Flow<RepositoryResult<PagingData<T>>> =
        Pager(PagingConfig(pageSize), remoteMediator = Mediator()) { pagingSource() }
            .flow
            .cachedIn(scope)
            .map { RepositoryResult.copy(data = it) }
}
