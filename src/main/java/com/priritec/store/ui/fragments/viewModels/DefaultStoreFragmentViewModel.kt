/*
 * Builds the store screen's item list by loading books and joining each one with its in-app
 * purchase price. Calling retry pushes a request into a state flow, and storeItems switches to the
 * newest request, loads books through requestRepositoryFlow, then loads purchases for those books'
 * product keys and maps both into StoreItem entries. initializeRepositories must run before the
 * first request is loaded, because booksRepository is lateinit and reading it earlier throws.
 */
package com.priritec.store.ui.fragments.viewModels

import android.app.Activity

import androidx.annotation.Keep
import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope

import app.MainApplication

import com.priritec.store.ui.fragments.contracts.StoreFragmentContract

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

import requests.StoreItemsRequest

import app.repository3.RepositoryResult as PagedResult

import uk.co.pelrevan.android.db.entities.AppPurchase
import uk.co.pelrevan.android.db.entities.Book
import uk.co.pelrevan.android.models.StoreItem
import uk.co.pelrevan.android.ui.fragments.viewModels.BaseFragmentViewModel
import uk.co.pelrevan.android.ui.fragments.viewModels.UserRequestData

@Keep
class DefaultStoreFragmentViewModel(
    val app: MainApplication
) : BaseFragmentViewModel(app), StoreFragmentContract.ViewModel {
    private var appPurchasesRepository: AppPurchasesRepository? = null
    /**
     * Evaluated once, on first read; if read before initializeRepositories sets the purchases
     * repository, it stays null for the life of the view model.
     */
    override val isAppPurchasesRefreshed: LiveData<*>? by lazy {
        appPurchasesRepository?.isAppPurchasesRefreshed()?.asLiveData()
    }
    override var dataAccessId: Long = 0L
    /**
     * Starts as null so nothing loads until retry; filterNotNull drops that initial value.
     */
    private val _storeItems: MutableStateFlow<StoreItemsRequest?> = MutableStateFlow(null)

    override val storeItems: LiveData<PagedResult<*>> =
        _storeItems.filterNotNull().transformLatest {
            emitAll(loadStoreItems(it.refresh))
        }.asLiveData()

    private lateinit var booksRepository: BooksRepository

    private fun createStoreItemsList(
        books: List<Book>?,
        appPurchases: List<AppPurchase>?
    ): List<StoreItem> {
        // If either list is missing, for example when a purchases result carries no data yet, the
        // screen gets an empty list.
        if (books == null || appPurchases == null) return listOf()
        return books.map { book ->
            val appPurchase = appPurchases.firstOrNull { it.productId == book.productKey }
            val price = appPurchase?.price ?: ""
            StoreItem().apply {
                id = book.id
                title = book.title
                shortDescription = book.description
                fullDescription = book.longDescription
                firstExamOnDate = book.firstExamOnDate
                firstTeachingOnDate = book.firstTeachingOnDate
                this.price = price
                storeId = book.productKey
                thumbnailUri = book.thumbnailUri
                downloadUri = book.bookUri
                isPurchased = book.isPurchased
            }
        }
    }

    private fun loadAppPurchases(
        userRequestData: UserRequestData,
        productIds: List<String>,
        refresh: Boolean,
    ): Flow<PagedResult<List<AppPurchase>>> {
        // With no purchases repository, emptyFlow completes without emitting, so the store list
        // receives nothing for that books result.
        return appPurchasesRepository?.loadPurchases(
            userRequestData,
            productIds,
            refresh,
            viewModelScope,
        ) ?: emptyFlow()
    }

    private fun loadStoreItems(refresh: Boolean): Flow<PagedResult<*>> {
        return requestRepositoryFlow("books_repository_load") { userRequestData ->
            booksRepository.loadBooks(userRequestData, forceRemote = false, forceLoad = refresh).transformLatest { result ->
                emitAll(mapLoadedBooks(userRequestData, result, refresh))
            }
        }
    }

    private fun mapLoadedBooks(
        userRequestData: UserRequestData,
        result: PagedResult<List<Book>>,
        forceRefresh: Boolean
    ): Flow<PagedResult<*>> {
        val books = result.data
        // toSet drops duplicate keys, and books with no data give an empty set.
        val productIds = books?.map { it.productKey }?.toSet() ?: hashSetOf()
        return if (productIds.isNotEmpty()) {
            // Each purchases emission rebuilds the whole list from the same books snapshot, while
            // mapData keeps the result's wrapper.
            loadAppPurchases(userRequestData, productIds.toList(), forceRefresh).map{ pagedAppPurchases ->
                pagedAppPurchases.mapData { appPurchases -> createStoreItemsList(books, appPurchases) }
            }
        } else {
            // With no product keys, the books result is passed on as a copy, still holding
            // List<Book> rather than StoreItem entries.
            flow { emit(result.copy()) }
        }
    }

    override fun createAppPurchaseWithActivity(activity: Activity, appPurchase: AppPurchase) {
        // Without user request data, the purchase is skipped silently.
        val userRequestData = getUserRequestData() ?: return
        appPurchasesRepository?.createAppPurchase(
            activity,
            userRequestData,
            forceRemote = false,
            appPurchase = appPurchase,
        )
    }

    override fun initializeRepositories(
        booksRepository: BooksRepository,
        appPurchasesRepository: AppPurchasesRepository,
    ) {
        this.booksRepository = booksRepository
        // Only the first purchases repository is attached and kept; later calls replace
        // booksRepository but ignore the new purchases repository.
        if (this.appPurchasesRepository == null) {
            appPurchasesRepository.attachScope(viewModelScope)
            this.appPurchasesRepository = appPurchasesRepository
        }
    }

    override fun retry(refresh: Boolean) {
        _storeItems.value = StoreItemsRequest(refresh)
    }
}
