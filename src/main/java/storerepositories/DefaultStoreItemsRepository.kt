/*
 * Loads the store's books for one user through CachedFetch. loadBooks builds a BooksFetch for the
 * user's data access id and returns its flow. BooksFetch reads the stored books from that user's
 * database ordered by title and fetches from the server through BooksRequest and BooksParser.
 * onResult turns the response into Items, and convertResult replaces the table and records the
 * refresh time under the preferences key for that id.
 */
package storerepositories

import android.AppEnvironment
import app.homework.BooksParser
import app.homework.JsonParser
import app.model.ApiResponse
import app.model.ErrorResponse
import app.model.ItemHolder
import app.model.Items
import app.prefs.PreferencesHelper
import app.repository3.BaseRepository
import app.repository3.CachedFetch
import app.repository3.RepositoryResult
import app.web.request.RemoteSource
import errors.ErrorMapper
import kotlinx.coroutines.flow.Flow
import repositories.BooksRepository
import requests.BooksRequest
import uk.co.pelrevan.android.db.AppRoomDatabase
import uk.co.pelrevan.android.db.entities.Book
import uk.co.pelrevan.android.ui.fragments.viewModels.UserRequestData
import java.util.concurrent.Callable

/**
 * The store's books from the server, kept in the books table of the user's database.
 */
class DefaultStoreItemsRepository(app: AppEnvironment) : BaseRepository(app), BooksRepository {

    override fun loadBooks(
        userRequestData: UserRequestData,
        forceRemote: Boolean,
        forceLoad: Boolean
    ): Flow<RepositoryResult<List<Book>>> {
        // Each data access id keeps its own refresh time.
        val key = "app.smhw.booksUpdatedMillis_${userRequestData.dataAccessId}"
        // The fetch works on untyped lists. In convertResult the success data comes from onResult,
        // which keeps only Book instances.
        @Suppress("UNCHECKED_CAST")
        return BooksFetch(app, userRequestData, forceRemote, key, forceLoad).buildFlow() as Flow<RepositoryResult<List<Book>>>
    }

    /**
     * mine is passed on as forceRemote and forceRefresh as forceLoad.
     */
    override fun fetchBook(
        userRequestData: UserRequestData,
        mine: Boolean,
        forceRefresh: Boolean
    ): Flow<RepositoryResult<List<Book>>> = loadBooks(userRequestData, mine, forceRefresh)

    private class BooksFetch(
        private val app: AppEnvironment,
        private val requestData: UserRequestData,
        backgroundRequest: Boolean,
        private val key: String,
        forceFetch: Boolean
    ) : CachedFetch<List<*>>(app, requestData.user, requestData.account, key, forceFetch) {

        override val parser: JsonParser = BooksParser()
        override val operationName = "books_repository_load"
        // backgroundRequest is used only here, as the request's background flag.
        override val router: RemoteSource = BooksRequest(requestData.server, backgroundRequest)

        // Looked up on each call, so the DAO always belongs to the requester's data access id.
        private fun dao() = (app.getDatabaseFor(requestData.dataAccessId) as AppRoomDatabase).bookDao()

        override fun loadFromDb(): List<*> = dao().getAllOrdered("title")

        // An ItemHolder keeps only its Book items. Any response other than an ItemHolder or an
        // error becomes empty Items with the operation's default error, so convertResult takes its
        // error path.
        override fun onResult(result: ApiResponse): Items<Book> = when (result) {
            is ItemHolder -> Items(result.items.filterIsInstance<Book>())
            is ErrorResponse -> Items(emptyList<Book>()).also { it.error = result.error }
            else -> Items(emptyList<Book>()).also { it.error = ErrorMapper.defaultError(operationName) }
        }

        /**
         * The server's books replace the stored ones; on error nothing is written and the stored
         * time is left alone.
         */
        override fun convertResult(result: Any?): RepositoryResult<*> {
            val items = result as Items<*>
            // An error returns before the transaction, leaving the stored books and the refresh
            // time as they were.
            items.error?.let { return RepositoryResult.error(it, null) }
            val now = System.currentTimeMillis()
            val database = app.getDatabaseFor(requestData.dataAccessId)
            // The delete and all inserts share one transaction. Every inserted book gets the same
            // cachedAt time.
            database.runInTransaction(Callable<Any?> {
                val dao = dao()
                dao.deleteAll()
                items.items.filterIsInstance<Book>().forEach {
                    it.cachedAt = now
                    dao.insert(it)
                }
            })
            // Written only after the transaction has run. If no preferences object is returned,
            // the time is not saved.
            PreferencesHelper.getPreferences(app.background)?.edit()?.putLong(key, now)?.apply()
            return RepositoryResult.success(ErrorMapper.successMessage(operationName), items.items)
        }
    }
}
