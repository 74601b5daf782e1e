package storescreens

import com.priritec.store.ui.fragments.contracts.StoreDetailsFragmentContract
import storecontracts.StoreDetailsBinding
import storecontracts.StoreDetailsPresenter

/**
 * The store details screen: its binding (the views), its presenter and its view model.
 */
interface StoreDetailsView {
    var binding: StoreDetailsBinding?
    val presenter: StoreDetailsPresenter
    var viewModel: StoreDetailsFragmentContract.ViewModel
}
