package app.repository3

import android.AppEnvironment
import android.accounts.Account
import app.homework.JsonParser
import app.model.ApiResponse
import app.web.request.RemoteSource
import kotlinx.coroutines.flow.Flow
import uk.co.pelrevan.android.db.entities.User

/**
 * A [RemoteFetchTask] named the way the notification tasks name its steps: the item is sent with
 * [request], the reply is read by [responseHandler] and [convertResponse], and [convertToResult]
 * stores it. [deleteFromDbResult] gives the local result first, [deleteItemFromDb] reads the
 * stored item back after success.
 */
abstract class UpdateTask<R, T>(
    app: AppEnvironment,
    user: User?,
    account: Account?,
    item: T?,
    offline: Boolean
) : RemoteFetchTask(app, user, account, item, offline) {

    protected abstract val request: RemoteSource
    protected abstract val responseHandler: JsonParser

    override val router: RemoteSource get() = request
    override val parser: JsonParser get() = responseHandler

    protected abstract fun convertResponse(response: ApiResponse): R
    protected abstract fun convertToResult(result: R): RepositoryResult<Any?>
    protected abstract fun deleteItemFromDb(deleteItem: T?): T?
    protected abstract fun deleteFromDbResult(data: T?): RepositoryResult<Any?>
    protected abstract fun updateDeleteItemFromNetwork(item: T?)
    protected open fun onFetchFailed() {}

    override fun onResult(response: ApiResponse): Any? = convertResponse(response)

    @Suppress("UNCHECKED_CAST")
    override fun convertResult(item: Any?): RepositoryResult<*> = convertToResult(item as R)

    @Suppress("UNCHECKED_CAST")
    override fun toResult(input: Any?): RepositoryResult<Any?> = deleteFromDbResult(input as T?)

    @Suppress("UNCHECKED_CAST")
    override fun fetchRemote(input: Any?): Any? = deleteItemFromDb(input as T?)

    @Suppress("UNCHECKED_CAST")
    override fun onResultSaved(output: Any?) = updateDeleteItemFromNetwork(output as T?)

    override fun onFinished() = onFetchFailed()

    fun run(): Flow<RepositoryResult<Any?>> = asFlow()
}
