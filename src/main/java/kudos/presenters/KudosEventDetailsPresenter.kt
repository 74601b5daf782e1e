/*
 * Holds the state of a kudos event details screen and connects an attached view to a view model
 * that loads the event with its participants. Once both are attached, ensureLoaded subscribes a
 * single time to the view model's event results. LOADING raises the loading flag, SUCCESS hands
 * the aggregate to showStatus, and ERROR logs and shows the error. Changing dataAccessId, refresh
 * and setEnabled all ask the view model to retry for the current kudosEventId, and only setEnabled
 * forces the retry. Ids, flags and the event itself are kept through the Bundle.
 */
package kudos.presenters

import android.os.Bundle
import app.kudos.EventDetailsPresenter
import app.kudos.EventDetailsView
import app.kudos3.KudosEventAggregate
import app.logging.LoggerHolder
import app.repository3.RepositoryResult
import app.state.BaseStatefulPresenter
import androidx.lifecycle.LiveData
import uk.co.pelrevan.android.db.entities.KudosParticipant
import com.priritec.kudos.ui.fragments.contracts.KudosEventDetailsFragmentContract
import uk.co.pelrevan.android.db.entities.KudosEvent

class KudosEventDetailsPresenter : BaseStatefulPresenter(), EventDetailsPresenter {

    private var pendingRefresh: Boolean = false
    /**
     * Event and participants are replaced together, in showStatus. Only the event is saved to the
     * Bundle, so kudosList is null after restore until the next successful load.
     */
    var kudosEvent: KudosEvent? = null
        private set
    var kudosList: List<KudosParticipant>? = null
        private set

    private var visible: Boolean = false
    private var connected: Boolean = true
    private var initialised: Boolean = false
    override var dataAccessId: Long = 0
        set(value) {
            // Every change, including the one in restoreState, pushes the id to the view model and
            // retries non-forced for the kudosEventId held at that moment.
            field = value
            viewModel?.dataAccessId = field
            viewModel?.retry(kudosEventId, false)
        }
    var kudosEventId: Long = 0
        private set

    // Starts observing the kudos event the first time it is requested
    private val ensureInitialized by lazy {
        // Runs at most once. If no view is attached on the first call, nothing is observed and no
        // later call subscribes.
        loadKudosEvent()
    }

    private var viewContract: EventDetailsView? = null
    private var viewModel: KudosEventDetailsFragmentContract.ViewModel? = null

    override fun setConnected(value: Boolean) {
        connected = value
    }

    override fun setBusy(value: Boolean) {
        initialised = value
    }

    override fun restoreState(savedInstanceState: Bundle?) {
        if (savedInstanceState == null) return
        // dataAccessId is assigned before kudosEventId is read back, so the retry its setter
        // triggers uses the event id the presenter already held.
        dataAccessId = savedInstanceState.getLong("dataAccessId")
        setLoading(savedInstanceState.getBoolean("refreshing"))
        initialised = savedInstanceState.getBoolean("initialized")
        connected = savedInstanceState.getBoolean("connected")
        kudosEventId = savedInstanceState.getLong("kudosEventId")
        kudosEvent = savedInstanceState.getParcelable(KudosEvent::class.java.name)
    }

    override fun saveState(outState: Bundle) {
        outState.apply {
            putLong("dataAccessId", dataAccessId)
            putBoolean("refreshing", isVisible)
            putBoolean("initialized", isLoaded)
            putBoolean("connected", isConnected)
            putLong("kudosEventId", kudosEventId)
            putParcelable(KudosEvent::class.java.name, this@KudosEventDetailsPresenter.kudosEvent)
        }
    }

    override fun bindViewModel(viewModelContract: KudosEventDetailsFragmentContract.ViewModel) {
        viewModel = viewModelContract
    }

    override fun setEnabled(value: Boolean) {
        // Clears the load-more flag and forces a retry only when an access id is set and value is
        // true; with dataAccessId 0, passing true only clears the flag.
        pendingRefresh = false
        if (dataAccessId != 0L && value)
            viewModel?.retry(kudosEventId, true)
    }

    override fun attachView(viewContract: EventDetailsView) {
        this.viewContract = viewContract
    }
    override val isConnected: Boolean
        get() = connected
    override val isLoaded: Boolean
        get() = initialised
    override val isVisible: Boolean
        get() = visible

    override fun ensureLoaded() {
        ensureInitialized
    }

    private fun loadKudosEvent() {
        viewContract?.apply {
            @Suppress("UNCHECKED_CAST")
            (viewModel?.kudosEvent as LiveData<RepositoryResult<KudosEventAggregate>?>?)?.observe(this) { result ->
                if (result == null) return@observe
                when(result.status) {
                    RepositoryResult.Status.ERROR -> {
                        LoggerHolder.logger.log(this@KudosEventDetailsPresenter.javaClass.simpleName, "Error with retrieving kudos event from view model")
                        this@KudosEventDetailsPresenter.setLoading(false)
                        showError(result.resultCode ?: "")
                    }
                    RepositoryResult.Status.SUCCESS -> {
                        LoggerHolder.logger.log(this@KudosEventDetailsPresenter.javaClass.simpleName, "Kudos event retrieved successfully from view model")
                        this@KudosEventDetailsPresenter.setLoading(false)
                        // A success with null data skips showStatus, so the view keeps what it
                        // last showed.
                        result.data?.let { this@KudosEventDetailsPresenter.showStatus(it, false) }
                    }
                    RepositoryResult.Status.LOADING -> {
                        this@KudosEventDetailsPresenter.setLoading(true)
                    }
                    else -> {}
                }
            }
        }
    }

    override fun setEventId(value: Long) {
        kudosEventId = value
    }

    override fun refresh() {
        setLoading(isVisible)
        viewModel?.dataAccessId = dataAccessId
        viewModel?.retry(kudosEventId, false)
    }

    override fun showStatus(aggregate: KudosEventAggregate?, fromCache: Boolean) {
        // A null aggregate clears both the event and the participants. The view receives the
        // inverse of fromCache, so results from loadKudosEvent are passed as true.
        kudosEvent = aggregate?.kudosEvent
        kudosList = aggregate?.kudosParticipants
        viewContract?.showEvent(kudosEvent, kudosList, fromCache.not())
    }

    override fun setLoadingMore(loadingMore: Boolean) {
        pendingRefresh = loadingMore
    }

    /**
     * Reports the same flag as isVisible, which setLoading maintains.
     */
    override fun isLoading(): Boolean = visible

    /**
     * Delegates to setEnabled, so loadData(false) never requests data.
     */
    override fun loadData(force: Boolean) = setEnabled(force)

    override fun setLoading(value: Boolean) {
        visible = value
        viewContract?.setLoading(value)
    }
}
