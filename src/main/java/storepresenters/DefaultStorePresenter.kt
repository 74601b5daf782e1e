/*
 * Presents the store list: onViewCreated observes the view model's items and purchase-refresh
 * signal and asks for a first load, and each result replaces the held list unless its data is not
 * a list. The list is filtered locally on every filter change and every result, matching title or
 * short description without regard to case. Only the data access id and filter text are saved, so
 * items are loaded again after recreation.
 */
package storepresenters

import android.os.Bundle
import app.repository3.RepositoryResult
import com.priritec.store.ui.adapters.models.StoreItemAdapterModel
import com.priritec.store.ui.fragments.contracts.StoreFragmentContract
import storecontracts.StoreBinding
import storecontracts.StorePresenter
import uk.co.pelrevan.android.models.StoreItem

/**
 * Loads the store items when the view is created, again after a purchase has counted, and shows
 * those whose title or description holds the filter text (all of them while it is empty).
 */
class DefaultStorePresenter : StorePresenter {

    /**
     * Pushed into the view model only by attachViewModel, so a restored value must arrive before
     * it.
     */
    override var dataAccessId: Long = 0L

    private var viewModel: StoreFragmentContract.ViewModel? = null
    private var binding: StoreBinding? = null
    /**
     * Null and blank both mean no filter.
     */
    private var filterText: String? = null
    private var items: List<StoreItem> = emptyList()

    override fun attachViewModel(viewModel: StoreFragmentContract.ViewModel) {
        this.viewModel = viewModel
        viewModel.dataAccessId = dataAccessId
    }

    override fun attachView(binding: StoreBinding) {
        this.binding = binding
    }

    override fun getFilterText(): String? = filterText

    /**
     * Redraws at once from the held items, with no reload.
     */
    override fun onFilterTextChanged(text: String?) {
        filterText = text
        showItems()
    }

    override fun onFilterExpandedChanged(isExpanded: Boolean) {
        // Closing the filter shows every item again.
        if (!isExpanded) onFilterTextChanged(null)
    }

    override fun onViewCreated() {
        val viewModel = viewModel ?: return
        val binding = binding ?: return
        val owner = binding.getLifecycleOwner()
        viewModel.storeItems.observe(owner) { onStoreItems(it) }
        // Only a true refresh reloads, passing true to retry; false and null are ignored.
        viewModel.isAppPurchasesRefreshed?.observe(owner) { if (it == true) viewModel.retry(true) }
        viewModel.retry(false)
    }

    override fun onStart() {}

    private fun onStoreItems(result: RepositoryResult<*>) {
        val binding = binding ?: return
        // Progress shows only while LOADING and is hidden by any other status.
        binding.showProgress(result.status == RepositoryResult.Status.LOADING)
        when (result.status) {
            RepositoryResult.Status.ERROR -> binding.showError(result.resultCode)
            else -> {
                // A load that passes the books through (none to price) shows no items.
                items = (result.data as? List<*>)?.filterIsInstance<StoreItem>() ?: items
                // Also runs for LOADING, so a loading result redraws the held list with the
                // current filter.
                showItems()
            }
        }
    }

    private fun showItems() {
        // Trimming means a filter of "  " shows everything, and "Maths " matches a title holding
        // "maths".
        val text = filterText?.trim().orEmpty()
        val shown = items.filter {
            text.isEmpty() || it.title.contains(text, true) || it.shortDescription.contains(text, true)
        }
        // With no view attached, the filter still runs but nothing is shown.
        binding?.showItems(shown.map { StoreItemAdapterModel(it) })
    }

    override fun restoreState(savedInstanceState: Bundle?) {
        savedInstanceState ?: return
        dataAccessId = savedInstanceState.getLong(KEY_DATA_ACCESS_ID, dataAccessId)
        // A missing key gives null, which clears the filter.
        filterText = savedInstanceState.getString(KEY_FILTER)
    }

    override fun saveState(outState: Bundle) {
        outState.putLong(KEY_DATA_ACCESS_ID, dataAccessId)
        outState.putString(KEY_FILTER, filterText)
    }

    private companion object {
        const val KEY_DATA_ACCESS_ID = "store.dataAccessId"
        const val KEY_FILTER = "store.filterText"
    }
}
