package com.priritec.store

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.row
import app.signIn
import app.texts
import app.waitFor
import androidx.lifecycle.asLiveData
import androidx.test.core.app.ApplicationProvider
import app.MainApplication
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.priritec.store.ui.fragments.DefaultStoreDetailsFragment
import com.priritec.store.ui.fragments.DefaultStoreFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.ConscryptMode
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import storerepositories.DefaultLocalStoreItemsRepository
import storeresources.R
import stubs.api.ApiServer
import uk.co.pelrevan.android.models.StoreItem
import uk.co.pelrevan.android.ui.DefaultMainActivity

/**
 * The store and a book's details (no route opens these screens yet: the test puts them on the main
 * activity). A signed-in student's store lists the books of the API stand-in with the prices the
 * Play store gives; the billing stand-in takes no payment, so a purchase does not count and the book
 * stays unpaid.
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
        app.settle()
        BillingClient.ON_SALE.clear()
        server.stop()
    }

    private fun <T : Fragment> shown(fragment: T): T {
        signIn("amy.ward", "Stud3nt-Pass")
        val activity = Robolectric.buildActivity(DefaultMainActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return fragment
    }

    @Test
    fun theStoreListsTheBooksUnpaid() {
        val store = shown(DefaultStoreFragment().apply { arguments = bundleOf("dataAccessId" to 21L) })
        val list = store.requireView().findViewById<RecyclerView>(R.id.store_list)

        // The store sells nothing here: no price, nothing bought.
        assertEquals(listOf("GCSE Maths Revision", "Revision guide for GCSE Maths", ""), texts(row(list, "GCSE Maths Revision")!!))
        assertNotNull(row(list, "GCSE English Literature"))
        assertEquals(2, list.adapter!!.itemCount)
    }

    @Test
    fun aBooksDetailsShowItsPriceAndAPurchaseStaysUnpaid() {
        BillingClient.ON_SALE += SkuDetails("""{"productId": "book_gcse_english", "type": "inapp", "price": "£4.99"}""")
        val item = StoreItem(id = 702L, title = "GCSE English Literature", storeId = "book_gcse_english")
        val details = shown(DefaultStoreDetailsFragment().apply { arguments = bundleOf("dataAccessId" to 21L, "storeItem" to item) })
        val view = details.requireView()
        val price = view.findViewById<TextView>(R.id.store_item_price)
        val buy = view.findViewById<Button>(R.id.store_item_buy)
        waitFor { price.text.toString() == "£4.99" }
        assertEquals("Notes on the set texts, themes and exam technique.", view.findViewById<TextView>(R.id.store_item_description).text.toString())
        assertEquals(View.VISIBLE, buy.visibility)

        // The store shows the price but takes no payment: the purchase does not count.
        buy.performClick()
        val refreshed = details.viewModel.isAppPurchasesRefreshed()!!
        waitFor { refreshed.value != null }
        assertEquals(false, refreshed.value)
        assertEquals("£4.99", price.text.toString())
        assertEquals(View.VISIBLE, buy.visibility)
    }

    /** A paid purchase that the store reports without a purchase flow of the store does not count. */
    @Test
    fun aPurchaseReportedUnaskedDoesNotCount() {
        signIn("amy.ward", "Stud3nt-Pass")
        val purchases = DefaultLocalStoreItemsRepository(ApplicationProvider.getApplicationContext<MainApplication>(), 21L)
        val scope = MainScope()
        purchases.attachScope(scope)
        val refreshed = purchases.isAppPurchasesRefreshed().asLiveData()
        refreshed.observeForever {}

        val paid = Purchase("""{"productId": "book_gcse_english", "purchaseToken": "token-1", "purchaseState": 0}""", "")
        purchases.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(), listOf(paid))
        waitFor { refreshed.value != null }
        assertEquals(false, refreshed.value)
        scope.cancel()
    }
}
