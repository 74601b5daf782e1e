package pm

import com.priritec.partners.ui.fragments.contracts.PartnersFragmentContract
import rm.PartnersController
import rm.PartnersPresenter

/**
 * The partners screen: its view model, the view that shows the partners' offers (its presenter)
 * and the controller that loads them.
 */
interface PartnersFragmentView {
    var viewModel: PartnersFragmentContract.ViewModel
    var presenter: PartnersPresenter?
    val controller: PartnersController
}
