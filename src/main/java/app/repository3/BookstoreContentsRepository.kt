/*
 * Loads the books behind a list of bookstore contents, always asking the server, and pairs them
 * with those contents in a BookstoreContentsAggregate. observeCourses builds an id-list key and a
 * fetch time and starts BookstoreContentsLoadTask, which requests one book per content, stores the
 * returned books and the contents in one transaction, then saves the fetch time under the key that
 * BookstoreContentIdsLoadTask checks for age. loadFromStore rebuilds the aggregate from books
 * already in the database.
 */
package app.repository3

import android.AppEnvironment
import android.accounts.Account
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.homework.BookstoreBooksParser
import app.homework.JsonParser
import app.model.ApiResponse
import app.model.BookstoreItems
import app.model.ErrorResponse
import app.model.ItemHolder
import app.model2.SortedPageParams
import app.web.request.BookstoreBooksRequest
import app.web.request.RemoteSource
import uk.co.pelrevan.android.db.entities.BookstoreBook
import uk.co.pelrevan.android.db.entities.BookstoreContent
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.models.Server

class BookstoreContentsRepository(app: AppEnvironment) : BaseRepository(app), CourseRepository {

    override fun observeCourses(
        userId: Long,
        user: User,
        account: Account,
        server: Server,
        forced: Boolean,
        bookstoreContents: List<BookstoreContent>,
        refresh: Boolean
    ): LiveData<RepositoryResult<BookstoreContentsAggregate>> {
        // Taken once here, so every row stored by this load and the saved fetch time carry the
        // time of the call, not the time the reply arrives.
        val fetchedAt = System.currentTimeMillis()
        // Contents with ids 3 and 7 give "3_7", the same suffix BookstoreContentIdsRepository
        // builds from those ids in that order.
        val contentIds = StringBuffer()
        bookstoreContents.forEachIndexed { index, content ->
            if (index > 0) {
                contentIds.append('_')
            }
            contentIds.append(content.id)
        }
        return BookstoreContentsLoadTask(server, forced, bookstoreContents, user, account, this, userId, fetchedAt, contentIds, app).asLiveData()
    }

    class BookstoreContentsLoadTask(server: Server,
                            forced: Boolean,
                            private val bookstoreContents: List<BookstoreContent>,
                            user: User,
                            account: Account,
                            private val repository: BookstoreContentsRepository,
                            private val userId: Long,
                            private val fetchedAt: Long,
                            private val contentIds: StringBuffer,
                            app: AppEnvironment): NetworkBoundLoad<BookstoreContentsAggregate, BookstoreItems>(app, user, account) {

        /**
         * One bookstoreBookId per content, in the contents' order; two contents naming the same
         * book send that id twice.
         */
        private val remoteSource = BookstoreBooksRequest(server, forced, bookstoreContents.flatMap { bookstoreBookIds ->
            return@flatMap listOf(bookstoreBookIds.bookstoreBookId)
        })
        private val parser: JsonParser = BookstoreBooksParser()
        private val key: String = "bookstore_contents_repository_load"

        override fun shouldFetch(data: BookstoreContentsAggregate?): Boolean {
            // Always true, so each observation goes to the server whatever is already stored.
            return true
        }

        override fun getRouter(): RemoteSource {
            return remoteSource
        }

        override fun getApiService(): JsonParser {
            return parser
        }

        override fun convertResponse(response: ApiResponse): BookstoreItems {
            return when (response) {
                is ItemHolder -> {
                    // Only BookstoreBook items are kept from the reply; the contents are the ones
                    // passed in, not read from the reply.
                    BookstoreItems(response.items.mapNotNull { it as? BookstoreBook }, bookstoreContents)
                }
                is ErrorResponse -> {
                    // On an error or an unexpected response both lists are empty and the error is
                    // set, so processResponse returns an error and stores nothing.
                    BookstoreItems(emptyList(), emptyList()).also { it.error = response.error }
                }
                else -> {
                    BookstoreItems(emptyList(), emptyList()).also { it.error = "ASYNC/${getCacheKey()}/invalidResponseJson" }
                }
            }
        }

        override fun processResponse(item: BookstoreItems): RepositoryResult<BookstoreContentsAggregate> {
            item.error?.let { errorMessage ->
                return RepositoryResult.error(errorMessage)
            }

            repository.app.getDatabaseFor(userId).runInTransaction {
                storeItemInDatabase(repository, userId, item, fetchedAt)
            }

            // Written only after a successful store, keyed by the joined content ids, in the form
            // BookstoreContentIdsLoadTask reads; if getSharedPreferences returns null, the safe
            // calls skip the write.
            repository.app.background.getSharedPreferences("uk.co.pelrevan.android.SatchelApp", 0)
                    ?.edit()
                    ?.putLong("app.smhw.bookstoreContentsUpdatedMillis_$contentIds", fetchedAt)
                    ?.apply()

            return RepositoryResult.success(
                    "ASYNC/${getCacheKey()}/ok",
                    BookstoreContentsAggregate(item.bookstoreContents, item.bookstoreBooks))
        }

        override fun getCacheKey(): String {
            return key
        }

        override fun loadFromStore(): LiveData<BookstoreContentsAggregate> {
            val result = MutableLiveData<BookstoreContentsAggregate>()

            // Books are read from statisticsDao, the same DAO storeItemInDatabase writes them to.
            val booksDao = repository.app.getDatabaseFor(userId).statisticsDao
            // The repository's queryAll applies no limit, so every stored book is filtered.
            val params = SortedPageParams().apply { limit = 200 }

            // Keep only the books referenced by the requested contents
            val books = booksDao.queryAll(null, params).filterIsInstance<BookstoreBook>().filter { book ->
                bookstoreContents.flatMap { listOf(it.bookstoreBookId) }.contains(book.id)
            }

            // The contents are the ones passed in, so they appear even when none of their books
            // are stored.
            result.value = BookstoreContentsAggregate(bookstoreContents, books)

            return result
        }

        override fun onFetchFailed() {

        }

        companion object {

            /**
             * Sits in the companion, so it gets the repository, user id and fetch time as
             * arguments instead of reading the task's fields.
             */
            private fun storeItemInDatabase(repository: BookstoreContentsRepository, userId: Long, item: BookstoreItems, fetchedAt: Long) {
                repository.app.getDatabaseFor(userId).run {
                    val contentsDao = groupDao
                    val booksDao = statisticsDao

                    // A book with id 0 is skipped; every other book is stamped with fetchedAt and
                    // inserted through statisticsDao.
                    item.bookstoreBooks.forEach { bookstoreBook ->
                        if (bookstoreBook.id != 0L) {
                            bookstoreBook.cachedAt = fetchedAt
                            booksDao.insert(bookstoreBook)
                        }
                    }

                    // Contents follow the same rule but go to groupDao: id 0 is skipped and the
                    // rest are stamped with fetchedAt.
                    item.bookstoreContents.forEach { bookstoreContent ->
                        if (bookstoreContent.id != 0L) {
                            bookstoreContent.cachedAt = fetchedAt
                            // Takes the title and thumbnail of its fetched book, if any, then is
                            // inserted once.
                            item.bookstoreBooks.forEach { books ->
                                if (bookstoreContent.bookstoreBookId == books.id){
                                    // Every fetched book is checked, so if two share the id the
                                    // later one's title and thumbnail win; with no match the
                                    // content keeps the values it already had.
                                    bookstoreContent.bookstoreBookTitle = books.title
                                    bookstoreContent.bookstoreBookThumbnail = books.thumbnail
                                }
                            }
                            contentsDao.insert(bookstoreContent)
                        }
                    }
                }
            }
        }
    }
}
