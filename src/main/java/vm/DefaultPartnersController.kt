/*
 * Holds the view model and presenter and copies its data-access id into the view model when it is
 * bound. Once both are attached, requestData observes the partners' results and shows progress,
 * the error code or the items. The id survives recreation through the saved-state Bundle.
 */
package vm

import android.os.Bundle
import app.repository3.RepositoryResult
import com.priritec.partners.ui.fragments.contracts.PartnersFragmentContract
import rm.PartnersController
import rm.PartnersPresenter

/**
 * Asks the view model for the partners' offers once the view is attached and shows each result.
 */
class DefaultPartnersController : PartnersController {

    /**
     * Reaches the view model only inside bindViewModel, so a value restored after binding stays
     * here until the next bind.
     */
    override var dataAccessId: Long = 0L

    private var viewModel: PartnersFragmentContract.ViewModel? = null
    private var presenter: PartnersPresenter? = null

    override fun bindViewModel(viewModel: PartnersFragmentContract.ViewModel) {
        this.viewModel = viewModel
        viewModel.dataAccessId = dataAccessId
    }

    override fun attachView(presenter: PartnersPresenter) {
        this.presenter = presenter
    }

    override fun requestData() {
        val viewModel = viewModel ?: return
        val presenter = presenter ?: return
        // Runs nothing unless both bindViewModel and attachView came first. Each call adds another
        // observer, tied to the presenter's lifecycle owner.
        viewModel.partners.observe(presenter.lifecycleOwner()) { result ->
            presenter.showProgress(result.status == RepositoryResult.Status.LOADING)
            when (result.status) {
                // The progress flag has already been set to false here. An error result shows only
                // its code, never its data.
                RepositoryResult.Status.ERROR -> presenter.showError(result.resultCode)
                else -> result.data?.let { presenter.showItems(it) }
            }
        }
        viewModel.retry(false)
    }

    override fun resume() {}

    override fun restoreState(savedInstanceState: Bundle?) {
        savedInstanceState ?: return
        // A missing key keeps the current id.
        dataAccessId = savedInstanceState.getLong(KEY_DATA_ACCESS_ID, dataAccessId)
    }

    override fun saveState(outState: Bundle) {
        outState.putLong(KEY_DATA_ACCESS_ID, dataAccessId)
    }

    private companion object {
        const val KEY_DATA_ACCESS_ID = "partners.dataAccessId"
    }
}
