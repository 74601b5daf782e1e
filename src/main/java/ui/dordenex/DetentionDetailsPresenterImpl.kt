/*
 * Holds the state of one detention details screen and feeds it from the view model's detention
 * LiveData. The view and view model are attached by attachPresenter and showDetails. initialize
 * then subscribes once, and each SUCCESS result replaces the stored detention, which publishState
 * wraps in a DetentionDetailsViewState for the view. saveState and restoreState carry the same
 * four bundle keys across recreation.
 */
package ui.dordenex

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import app.repository3.RepositoryResult
import app.state.ValueDelegate
import com.priritec.dordenex.ui.fragments.contracts.DetentionDetailsFragmentContract
import app.detention.DetentionDetailsViewState
import detention.contracts.DetentionDetailsView
import detention.contracts.DetentionListView
import uk.co.pelrevan.android.db.entities.Detention

class DetentionDetailsPresenterImpl : DetentionDetailsView {
    override var dataAccessId = 0L

    var refreshing: Boolean = false

    private var connected: Boolean = true

    private var view: DetentionListView? = null

    var detention: Detention? by ValueDelegate()
        private set

    private var viewModel: DetentionDetailsFragmentContract.ViewModel? = null

    /**
     * Being lazy, the subscription body runs at most once per instance; triggerReload only reads
     * the value, so if view or viewModel is still null on the first read, later reads never
     * subscribe.
     */
    private val reloadAction = lazy {
        observeDetention()
    }

    override fun restoreState(savedState: Bundle?) {
        // A null bundle leaves every field as it is, and missing keys read as 0 or false.
        savedState?.let { data: Bundle ->
            dataAccessId = data.getLong("dataAccessId")
            refreshing = data.getBoolean("refreshing")
            connected = data.getBoolean("connected")
            // API 33 and up use the typed getParcelable, while older releases cast, so a stored
            // value of another type becomes null.
            showDetention(
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    data.getParcelable("detention", Detention::class.java)
                } else {
                    data.getParcelable<Parcelable>("detention") as? Detention
                }
            )
        }
    }

    override fun isConnected() = connected

    override fun attachPresenter(viewContract: DetentionListView) {
        view = viewContract
    }

    override fun retry() {
        viewModel?.dataAccessId = dataAccessId
        // With no detention loaded, id 0 is passed.
        viewModel?.retry(detention?.id ?: 0, false)
    }

    override fun setConnected(isConnected: Boolean) {
        this.connected = isConnected
    }

    override fun saveState(bundle: Bundle) {
        bundle.putLong("dataAccessId", dataAccessId)
        bundle.putBoolean("refreshing", refreshing)
        bundle.putBoolean("connected", connected)
        bundle.putParcelable("detention", detention)
    }

    override fun initialize() {
        triggerReload()
    }

    override fun showDetails(viewModelContract: DetentionDetailsFragmentContract.ViewModel) {
        viewModel = viewModelContract
    }

    private fun triggerReload() {
        reloadAction.value
    }

    override fun showDetention(detention: Detention?) {
        this.detention = detention
    }

    private fun observeDetention() {
        val viewDelegate: DetentionListView? = view
        if (viewDelegate != null) {
            val viewModelDelegate = viewModel
            viewModelDelegate?.detention?.observe(
                viewDelegate
            ) { result ->
                refreshing = result.status == RepositoryResult.Status.LOADING
                when (result.status) {
                    RepositoryResult.Status.LOADING -> {
                    }
                    RepositoryResult.Status.SUCCESS -> {
                        result.data?.run {
                            showDetention(this)
                        }
                    }
                    RepositoryResult.Status.ERROR -> {
                        // A missing result code shows an empty message.
                        viewDelegate.showMessage(result.resultCode ?: "")
                    }
                    else -> {
                    }
                }
            }
        }
    }

    override fun publishState() {
        val state = DetentionDetailsViewState(
            detention
        )
        view?.setPresenter(state)
    }
}
