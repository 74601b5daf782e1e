package storescreens

import com.priritec.store.ui.fragments.contracts.StoreFragmentContract
import storecontracts.StoreBinding
import storecontracts.StorePresenter

/**
 * The store screen: its binding (the views), its presenter and its view model.
 */
interface StoreView {
    var binding: StoreBinding?
    val presenter: StorePresenter
    var viewModel: StoreFragmentContract.ViewModel
}
