package app.repository3

import android.AppEnvironment
import android.accounts.Account
import app.homework.JsonParser
import app.model.ApiResponse
import app.web.request.RemoteSource
import kotlinx.coroutines.flow.Flow
import uk.co.pelrevan.android.db.entities.User

/**
 * A [CachedFetch] named the way the notification tasks name its steps: the stored value comes
 * from [loadDataFromDb], [shouldReloadData] decides on a fetch given the time of the last
 * successful one (stored under the request hash), and [convertToResult] stores the reply.
 */
abstract class CachedFetchTask<R, T>(
    private val app: AppEnvironment,
    user: User?,
    account: Account?,
    private val requestHash: String,
    forceFetch: Boolean,
    loading: Boolean = false
) : CachedFetch<T>(app, user, account, requestHash, forceFetch, loading) {

    protected abstract val request: RemoteSource
    protected abstract val responseHandler: JsonParser

    override val router: RemoteSource get() = request
    override val parser: JsonParser get() = responseHandler

    protected abstract fun convertResponse(response: ApiResponse): R
    protected abstract fun convertToResult(result: R): RepositoryResult<Any?>
    protected abstract fun loadDataFromDb(): T?
    protected abstract fun shouldReloadData(dbData: T?, lastSuccessfulThen: Long): Boolean
    protected open fun onFetchFailed() {}

    override fun onResult(response: ApiResponse): Any? = convertResponse(response)

    @Suppress("UNCHECKED_CAST")
    override fun convertResult(item: Any?): RepositoryResult<*> = convertToResult(item as R)

    override fun loadFromDb(): T? = loadDataFromDb()

    override fun shouldFetch(data: T?, maxAge: Long): Boolean =
        shouldReloadData(data, app.getBackground().getPreferences().getLong(requestHash, 0))

    override fun onError() = onFetchFailed()

    fun run(): Flow<RepositoryResult<T>> = buildFlow()
}
