package com.priritec.store

import androidx.lifecycle.LiveData
import androidx.test.core.app.ApplicationProvider
import app.MainApplication
import app.repository3.RepositoryResult
import app.signIn
import app.waitFor
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.SkuDetails
import com.priritec.store.ui.fragments.viewModels.DefaultStoreDetailsFragmentViewModel
import com.priritec.store.ui.fragments.viewModels.DefaultStoreFragmentViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.ConscryptMode
import storerepositories.DefaultLocalStoreItemsRepository
import storerepositories.DefaultStoreItemsRepository
import stubs.api.ApiServer
import uk.co.pelrevan.android.db.entities.AppPurchase
import uk.co.pelrevan.android.models.StoreItem
import uk.co.pelrevan.android.ui.DefaultMainActivity

/**
 * The store and a book's details (nothing opens these screens yet: through their view models). A
 * signed-in student's store lists the books of the API stand-in with the prices the Play store
 * gives; the billing stand-in takes no payment, so a purchase fails and every book stays unpaid.
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class StoreScreenTest {

    private lateinit var server: ApiServer

    @Before
    fun startServer() {
        server = ApiServer.start()
    }

    @After
    fun stopServer() {
        BillingClient.ON_SALE.clear()
        server.stop()
    }

    private fun startedApp(): Pair<DefaultMainActivity, MainApplication> {
        signIn("amy.ward", "Stud3nt-Pass")
        val activity = Robolectric.buildActivity(DefaultMainActivity::class.java).setup().get()
        return activity to ApplicationProvider.getApplicationContext()
    }

    private fun <T> lastOf(live: LiveData<T>): () -> T? {
        var last: T? = null
        live.observeForever { last = it }
        return { last }
    }

    @Test
    fun theStoreListsTheBooksAndAPurchaseStaysUnpaid() {
        val (activity, app) = startedApp()
        val viewModel = DefaultStoreFragmentViewModel(app).apply { dataAccessId = 21L }
        viewModel.initializeRepositories(DefaultStoreItemsRepository(app), DefaultLocalStoreItemsRepository(app, 21L))
        val items = lastOf(viewModel.storeItems)
        viewModel.retry(false)
        waitFor { items()?.status == RepositoryResult.Status.SUCCESS }

        @Suppress("UNCHECKED_CAST")
        val books = items()!!.data as List<StoreItem>
        assertEquals(listOf("GCSE English Literature", "GCSE Maths Revision"), books.map { it.title }.sorted())
        // The store sells nothing here: no price, nothing bought.
        assertEquals(listOf("", ""), books.map { it.price })
        assertFalse(books.any { it.isPurchased })

        val refreshed = lastOf(viewModel.isAppPurchasesRefreshed!!)
        viewModel.createAppPurchaseWithActivity(activity, AppPurchase(productId = "book_gcse_maths"))
        waitFor { refreshed() != null }
        assertEquals(false, refreshed())
    }

    @Test
    fun aBooksDetailsShowItsPriceAndAPurchaseStaysUnpaid() {
        BillingClient.ON_SALE += SkuDetails("""{"productId": "book_gcse_english", "type": "inapp", "price": "£4.99"}""")
        val (activity, app) = startedApp()
        val viewModel = DefaultStoreDetailsFragmentViewModel(app).apply { dataAccessId = 21L }
        viewModel.initializeRepositories(DefaultStoreItemsRepository(app), DefaultLocalStoreItemsRepository(app, 21L))
        val item = lastOf(viewModel.storeItem)
        viewModel.retry(702L, false)
        waitFor { item()?.data is StoreItem }

        val book = item()!!.data as StoreItem
        assertEquals("GCSE English Literature", book.title)
        assertEquals("Notes on the set texts, themes and exam technique.", book.fullDescription)
        assertEquals("£4.99", book.price)
        assertFalse(book.isPurchased)

        // The store shows the price but takes no payment: the purchase does not count.
        val refreshed = lastOf(viewModel.isAppPurchasesRefreshed()!!)
        viewModel.createAppPurchaseWithActivity(activity, AppPurchase(productId = "book_gcse_english", price = "£4.99"))
        waitFor { refreshed() != null }
        assertEquals(false, refreshed())
    }
}
