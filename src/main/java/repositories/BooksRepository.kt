package repositories

import app.repository3.RepositoryResult
import kotlinx.coroutines.flow.Flow
import uk.co.pelrevan.android.db.entities.Book
import uk.co.pelrevan.android.ui.fragments.viewModels.UserRequestData

/**
 * The books the store offers: the stored books first, then the ones the server sends when a
 * refresh is due or forced. The store list loads them with [loadBooks], a book's details with
 * [fetchBook] (the same books; the caller picks its book by id).
 */
interface BooksRepository {

    /**
     * forceRemote goes with the request itself (sent as a background request), forceLoad makes the
     * load skip the stored freshness time.
     */
    fun loadBooks(
        userRequestData: UserRequestData,
        forceRemote: Boolean,
        forceLoad: Boolean
    ): Flow<RepositoryResult<List<Book>>>

    /**
     * As [loadBooks]: mine goes with the request, forceRefresh skips the stored freshness time.
     */
    fun fetchBook(
        userRequestData: UserRequestData,
        mine: Boolean,
        forceRefresh: Boolean
    ): Flow<RepositoryResult<List<Book>>>
}
