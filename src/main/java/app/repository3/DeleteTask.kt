package app.repository3

import android.AppEnvironment
import android.accounts.Account
import app.homework.JsonParser
import app.model.ApiResponse
import app.web.request.RemoteSource
import uk.co.pelrevan.android.db.entities.User

/**
 * An [AsyncResource] named the way the notification tasks name its steps: the request is sent
 * with [request] and read by [responseHandler] and [convertResponse]; after [convertToResult]
 * accepts the reply, [deleteItemsFromDb] removes the rows for [key].
 */
abstract class DeleteTask<R, T>(
    app: AppEnvironment,
    user: User?,
    account: Account?,
    key: T?
) : AsyncResource(app, user, account, key) {

    protected abstract val request: RemoteSource
    protected abstract val responseHandler: JsonParser

    override val router: RemoteSource get() = request
    override val parser: JsonParser get() = responseHandler

    protected abstract fun convertResponse(response: ApiResponse): R
    protected abstract fun convertToResult(result: R): RepositoryResult<Any?>
    protected abstract fun deleteItemsFromDb(data: T?): RepositoryResult<Any?>

    override fun onResult(response: ApiResponse): Any? = convertResponse(response)

    @Suppress("UNCHECKED_CAST")
    override fun convertResult(item: Any?): RepositoryResult<*> = convertToResult(item as R)

    @Suppress("UNCHECKED_CAST")
    override fun fetch(key: Any?): RepositoryResult<Any?> = deleteItemsFromDb(key as T?)

    suspend fun execute() = load()
}
