/*
 * Builds the store detail for one book and exposes it as LiveData. A request of (id, forceRefresh)
 * set through retry drives a flow chain: it fetches the books list, picks the book with that id,
 * fetches the app purchase for the book's product key, and merges both into a StoreItem inside the
 * repository result. initializeRepositories must run before loading starts, because
 * booksRepository is lateinit and is read as soon as a request is handled. The purchase repository
 * is started on viewModelScope, replaced only when its dataAccessId changes, and also used to
 * launch purchases.
 */
package com.priritec.store.ui.fragments.viewModels

import android.app.Activity
import androidx.annotation.Keep
import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.MainApplication
import com.priritec.store.ui.fragments.contracts.StoreDetailsFragmentContract
import app.repository3.RepositoryResult as Resource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transformLatest
import repositories.AppPurchasesRepository
import repositories.BooksRepository
import requests.StoreItemRequest
import uk.co.pelrevan.android.db.entities.AppPurchase
import uk.co.pelrevan.android.db.entities.Book
import uk.co.pelrevan.android.models.StoreItem
import uk.co.pelrevan.android.ui.fragments.viewModels.BaseFragmentViewModel
import uk.co.pelrevan.android.ui.fragments.viewModels.UserRequestData

@Keep
class DefaultStoreDetailsFragmentViewModel(val app: MainApplication) :
    BaseFragmentViewModel(app),
    StoreDetailsFragmentContract.ViewModel {

    override var dataAccessId: Long = 0L
    private var appPurchasesRepository: AppPurchasesRepository? = null
    /**
     * Lazy means this is computed once, on first access, from whichever purchase repository is set
     * at that moment; if none is set yet, it stays null for the life of this ViewModel.
     */
    private val appPurchasesRefreshedLiveData by lazy {
        appPurchasesRepository?.isAppPurchasesRefreshed()?.asLiveData()
    }

    private lateinit var booksRepository: BooksRepository

    /**
     * Starts as null so that nothing loads until retry sets the first request.
     */
    private val _storeItem = MutableStateFlow<StoreItemRequest?>(null)
    /**
     * transformLatest cancels the load for an older request when a new one arrives, so only the
     * newest id feeds the LiveData.
     */
    override val storeItem: LiveData<Resource<*>> =
        _storeItem.filterNotNull().transformLatest { (id, forceRefresh) ->
            emitAll(loadStoreItem(id, forceRefresh))
        }.asLiveData()

    /**
     * A StateFlow ignores a value equal to its current one, so repeating a request that compares
     * equal does not restart the load.
     */
    override fun retry(id: Long, forceRefresh: Boolean) {
        _storeItem.value = StoreItemRequest(id, forceRefresh)
    }

    private fun loadStoreItem(id: Long, forceRefresh: Boolean): Flow<Resource<*>> {
        // The books fetch runs with the user request data supplied by requestRepositoryFlow, and
        // each new books result replaces the purchase lookup started for the previous one.
        return requestRepositoryFlow("books_repository_load") { userRequestData ->
            booksRepository.fetchBook(userRequestData, mine = false, forceRefresh = forceRefresh)
                .transformLatest { result ->
                    emitAll(mapLoadedBook(userRequestData, result, id, forceRefresh))
                }
        }
    }

    private fun mapLoadedBook(
        userRequestData: UserRequestData,
        result: Resource<List<Book>>,
        id: Long,
        forceRefresh: Boolean
    ): Flow<Resource<*>> {
        // This is null when the result has no data yet or no book has this id, which leads to the
        // pass-through below.
        val book = result.data?.find {
            it.id == id
        }

        // Without a matching book's product key, pass a copy of the books result through
        val productKey = book?.productKey ?: return flow {
            emit(result.copy())
        }

        // Each purchase result keeps its own status, and its data becomes a StoreItem, or null
        // when the purchase data is null.
        return loadAppPurchase(
            userRequestData = userRequestData,
            productKey = productKey,
            forceRefresh = forceRefresh
        ).map { purchaseResult ->
            purchaseResult.mapData { purchase ->
                createStoreItem(book, purchase)
            }
        }
    }

    /**
     * Without a purchase repository this is an empty flow, so the request emits no further
     * results.
     */
    private fun loadAppPurchase(
        userRequestData: UserRequestData,
        productKey: String,
        forceRefresh: Boolean
    ): Flow<Resource<AppPurchase?>> =
        appPurchasesRepository?.fetchAppPurchase(
            userRequestData = userRequestData,
            productKey = productKey,
            forceRefresh = forceRefresh,
            appInstanceLifetimeScope = viewModelScope
        ) ?: emptyFlow()

    override fun initializeRepositories(
        booksRepository: BooksRepository,
        appPurchasesRepository: AppPurchasesRepository,
    ) {
        this.booksRepository = booksRepository
        // A repository is swapped only when none is held or its dataAccessId differs. The old one
        // is stopped before the new one starts, so at most one runs on viewModelScope. The books
        // repository is replaced on every call.
        if (
            this.appPurchasesRepository == null ||
            this.appPurchasesRepository!!.dataAccessId !=
            appPurchasesRepository.dataAccessId
        ) {

            this.appPurchasesRepository?.stop()
            this.appPurchasesRepository = appPurchasesRepository
            this.appPurchasesRepository?.start(viewModelScope)
        }
    }

    override fun isAppPurchasesRefreshed(): LiveData<Boolean>? {
        return appPurchasesRefreshedLiveData
    }

    override fun createAppPurchaseWithActivity(
        activity: Activity,
        appPurchase: AppPurchase
    ) {
        // Without user request data, the purchase is skipped with no result.
        val userRequestData = getUserRequestData() ?: return
        appPurchasesRepository?.purchase(
            activity = activity,
            userRequestData = userRequestData,
            mine = false,
            appPurchase = appPurchase
        )
    }

    /**
     * Returns null unless both the book and the purchase are present. Only the price comes from
     * the purchase, and every other field is copied from the book.
     */
    internal fun createStoreItem(book: Book?, purchase: AppPurchase?): StoreItem? {
        return if (book != null && purchase != null) {

            return StoreItem().apply {
                this.id = book.id
                this.title = book.title
                this.shortDescription = book.description
                this.fullDescription = book.longDescription
                this.firstExamOnDate = book.firstExamOnDate
                this.firstTeachingOnDate = book.firstTeachingOnDate
                this.price = purchase.price
                this.storeId = book.productKey
                this.thumbnailUri = book.thumbnailUri
                this.downloadUri = book.bookUri
                this.isPurchased = book.isPurchased
            }
        } else null

    }
}
