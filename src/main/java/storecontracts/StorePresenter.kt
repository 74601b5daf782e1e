package storecontracts

import android.os.Bundle
import com.priritec.store.ui.fragments.contracts.StoreFragmentContract

/**
 * Drives the store screen: loads the store items through the view model and shows those whose
 * title or description holds the filter text.
 */
interface StorePresenter {
    var dataAccessId: Long
    fun attachViewModel(viewModel: StoreFragmentContract.ViewModel)
    fun attachView(binding: StoreBinding)
    fun getFilterText(): String?
    fun onFilterTextChanged(text: String?)
    fun onFilterExpandedChanged(isExpanded: Boolean)
    fun onViewCreated()
    fun onStart()
    fun restoreState(savedInstanceState: Bundle?)
    fun saveState(outState: Bundle)
}
