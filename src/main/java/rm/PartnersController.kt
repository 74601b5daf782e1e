package rm

import android.os.Bundle
import com.priritec.partners.ui.fragments.contracts.PartnersFragmentContract

/**
 * Loads the partners' offers through the view model and hands them to the presenter.
 */
interface PartnersController {
    var dataAccessId: Long
    fun bindViewModel(viewModel: PartnersFragmentContract.ViewModel)
    fun attachView(presenter: PartnersPresenter)
    fun requestData()
    fun resume()
    fun restoreState(savedInstanceState: Bundle?)
    fun saveState(outState: Bundle)
}
