/*
 * Presents one store item: onViewCreated shows the item it was handed, wires the buy button,
 * observes the view model's item result and purchase-refresh signal, then asks for a load. Each
 * loaded item replaces the held one, so a later purchase uses its id and price. The view model and
 * binding must be attached and an item set or restored before onViewCreated, or it does nothing.
 * The data access id and item are saved in the bundle to survive recreation.
 */
package storepresenters

import android.os.Bundle
import app.repository3.RepositoryResult
import com.priritec.store.ui.fragments.contracts.StoreDetailsFragmentContract
import storecontracts.StoreDetailsBinding
import storecontracts.StoreDetailsPresenter
import uk.co.pelrevan.android.db.entities.AppPurchase
import uk.co.pelrevan.android.models.StoreItem

/**
 * Shows the store item it was given at once, then the item as loaded (with the store's price); the
 * buy button starts the store's purchase of it, and a purchase that counted loads the item again.
 */
class DefaultStoreDetailsPresenter : StoreDetailsPresenter {

    /**
     * Copied into the view model only when attachViewModel runs, so set or restore it first.
     */
    override var dataAccessId: Long = 0L

    private var viewModel: StoreDetailsFragmentContract.ViewModel? = null
    private var binding: StoreDetailsBinding? = null
    private var storeItem: StoreItem? = null

    override fun setStoreItem(storeItem: StoreItem?) {
        this.storeItem = storeItem
    }

    override fun attachViewModel(viewModel: StoreDetailsFragmentContract.ViewModel) {
        this.viewModel = viewModel
        viewModel.dataAccessId = dataAccessId
    }

    override fun attachView(binding: StoreDetailsBinding) {
        this.binding = binding
    }

    override fun onViewCreated() {
        val viewModel = viewModel ?: return
        val binding = binding ?: return
        val item = storeItem ?: return
        binding.showItem(item)
        binding.setOnBuyClicked {
            // Reads the field at click time, so a buy after a load uses the loaded item, not the
            // one first shown.
            storeItem?.let {
                viewModel.createAppPurchaseWithActivity(binding.getActivity(), AppPurchase(productId = it.storeId, price = it.price))
            }
        }
        val owner = binding.getLifecycleOwner()
        viewModel.storeItem.observe(owner) { onStoreItem(it) }
        // Only a true refresh reloads the item, passing true as retry's second argument; false and
        // null are ignored.
        viewModel.isAppPurchasesRefreshed()?.observe(owner) { if (it == true) viewModel.retry(item.id, true) }
        viewModel.retry(item.id, false)
    }

    override fun onStart() {}

    private fun onStoreItem(result: RepositoryResult<*>) {
        val binding = binding ?: return
        // Progress shows only while LOADING; any other status hides it.
        binding.showProgress(result.status == RepositoryResult.Status.LOADING)
        if (result.status == RepositoryResult.Status.ERROR) {
            binding.showError(result.resultCode)
            return
        }
        (result.data as? StoreItem)?.let {
            // Reached only when the data is a StoreItem; null or other data keeps the held and
            // shown item.
            storeItem = it
            binding.showItem(it)
        }
    }

    override fun restoreState(savedInstanceState: Bundle?) {
        savedInstanceState ?: return
        dataAccessId = savedInstanceState.getLong(KEY_DATA_ACCESS_ID, dataAccessId)
        // A missing saved item keeps the one set before restore.
        storeItem = savedInstanceState.getParcelable(KEY_ITEM) ?: storeItem
    }

    override fun saveState(outState: Bundle) {
        outState.putLong(KEY_DATA_ACCESS_ID, dataAccessId)
        outState.putParcelable(KEY_ITEM, storeItem)
    }

    private companion object {
        const val KEY_DATA_ACCESS_ID = "storeDetails.dataAccessId"
        const val KEY_ITEM = "storeDetails.storeItem"
    }
}
