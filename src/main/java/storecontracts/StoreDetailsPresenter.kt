package storecontracts

import android.os.Bundle
import com.priritec.store.ui.fragments.contracts.StoreDetailsFragmentContract
import uk.co.pelrevan.android.models.StoreItem

/**
 * Drives a store item's details: loads the item through the view model and starts its purchase.
 */
interface StoreDetailsPresenter {
    var dataAccessId: Long
    fun setStoreItem(storeItem: StoreItem?)
    fun attachViewModel(viewModel: StoreDetailsFragmentContract.ViewModel)
    fun attachView(binding: StoreDetailsBinding)
    fun onViewCreated()
    fun onStart()
    fun restoreState(savedInstanceState: Bundle?)
    fun saveState(outState: Bundle)
}
