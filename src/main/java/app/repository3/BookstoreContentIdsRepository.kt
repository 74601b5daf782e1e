/*
 * Serves the bookstore contents for a list of ids, going to the server only when the saved fetch
 * time for that exact id list is over four hours old or a refresh is asked for. observeTodos
 * builds a key suffix from the ids and starts BookstoreContentIdsLoadTask, whose NetworkBoundLoad
 * hooks decide whether to fetch, turn the reply into BookstoreContents and narrow what is shown to
 * the requested ids. A fetched list is kept only in the task's memory; without one, the list is
 * read from the database.
 */
package app.repository3

import android.AppEnvironment
import android.accounts.Account
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.homework.BookstoreContentsParser
import app.homework.JsonParser
import app.model.ApiResponse
import app.model.BookstoreContents
import app.model.ErrorResponse
import app.model.ItemHolder
import app.model2.SortedPageParams
import app.web.request.BookstoreContentsRequest
import app.web.request.RemoteSource
import uk.co.pelrevan.android.db.entities.BookstoreContent
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.models.Server

class BookstoreContentIdsRepository(app: AppEnvironment) : BaseRepository(app), TodoRepository2 {

    override fun observeTodos(userId: Long, user: User, account: Account, server: Server, forced: Boolean, bookstoreContentIds: List<Long>, refresh: Boolean): LiveData<RepositoryResult<List<BookstoreContent>>> {
        val fetchedAt = System.currentTimeMillis()
        // Joins the ids with underscores, so [3, 7, 9] gives "3_7_9"; the same ids in another
        // order give a different suffix and so a separate saved fetch time.
        val contentIds = StringBuffer()
        bookstoreContentIds.forEachIndexed { index, contentId ->
            if (index > 0) {
                contentIds.append('_')
            }
            contentIds.append(contentId)
        }
        return BookstoreContentIdsLoadTask(server, forced, bookstoreContentIds, user, account, this, contentIds, refresh, userId, app).asLiveData()
    }

    class BookstoreContentIdsLoadTask(server: Server,
                            forced: Boolean,
                            private val bookstoreContentIds: List<Long>,
                            user: User,
                            account: Account,
                            private val repository: BookstoreContentIdsRepository,
                            private val contentIds: StringBuffer,
                            private val refresh: Boolean,
                            private val userId: Long,
                            app: AppEnvironment): NetworkBoundLoad<List<BookstoreContent>, BookstoreContents>(app, user, account) {

        private val remoteSource: RemoteSource = BookstoreContentsRequest(server, forced, bookstoreContentIds)
        private val parser: JsonParser = BookstoreContentsParser()
        private val key: String = "bookstore_contents_repository_load"
        /**
         * Set only by a successful processResponse and then used by loadFromStore in place of the
         * database; nothing fetched here is written to the database or to the saved fetch time.
         */
        private var bookstoreContents: List<BookstoreContent>? = null

        override fun shouldFetch(data: List<BookstoreContent>?): Boolean {
            return isCacheExpired(data)
        }

        override fun getRouter(): RemoteSource {
            return remoteSource
        }

        override fun getApiService(): JsonParser {
            return parser
        }

        override fun getCacheKey(): String {
            return key
        }

        /**
         * Keeps only the BookstoreContent items of a successful reply; an error reply or any other
         * response type gives an empty list carrying an error, which processResponse turns into an
         * error result.
         */
        override fun convertResponse(response: ApiResponse): BookstoreContents {
            return when (response) {
                is ItemHolder -> BookstoreContents(response.items.mapNotNull { it as? BookstoreContent })
                is ErrorResponse -> BookstoreContents(emptyList()).also { it.error = response.error }
                else -> BookstoreContents(emptyList()).also { it.error = "ASYNC/${getCacheKey()}/invalidResponseJson" }
            }
        }

        override fun processResponse(item: BookstoreContents): RepositoryResult<List<BookstoreContent>> {
            item.error?.let { errorMessage ->
                return RepositoryResult.error(errorMessage)
            }

            bookstoreContents = item.bookstoreContents

            return RepositoryResult.success("ASYNC/${getCacheKey()}/ok",
                    item.bookstoreContents)
        }

        override fun loadFromStore(): LiveData<List<BookstoreContent>> {
            val result = MutableLiveData<List<BookstoreContent>>()
            // Holds the requested ids and hides the field of the same name, which the next lines
            // reach through this.
            val bookstoreContents = bookstoreContentIds
            val contentsDao = repository.app.getDatabaseFor(userId).groupDao
            val params = SortedPageParams().apply { limit = 200 }

            val contents = this.bookstoreContents ?: contentsDao.queryAll(null, params).filterIsInstance<BookstoreContent>()

            // The result follows the order of the source list, not of the requested ids, and an
            // empty id list gives an empty result.
            result.value = contents.filter { bookstoreContents.contains(it.id) }
            return result
        }

        // Contents are refetched after four hours or when a refresh is requested
        private fun isCacheExpired(data: List<BookstoreContent>?): Boolean {

            val bookstoreContentsOutOfCacheTime = repository.app.background.preferences.run {
                // Reads the time of the last store for this id list, defaulting to 0 so a list
                // never stored counts as expired; a key of this form is written by
                // BookstoreContentsLoadTask after it stores contents.
                var oldContentIds = getLong("app.smhw.bookstoreContentsUpdatedMillis_" + contentIds.toString(), 0L)
                // Expired when the saved time is more than 14400000 ms, four hours, before now, so
                // a time saved five hours ago is stale and one saved three hours ago is not.
                oldContentIds < System.currentTimeMillis() - 14400000L
            }

            return bookstoreContentsOutOfCacheTime || refresh
        }

        override fun onFetchFailed() {
        }
    }
}
