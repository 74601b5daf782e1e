/*
 * Declares, with no bodies, a kudos event details presenter's members: its connection, loading and
 * visibility flags, the event id, its view and view model, showing an event aggregate's status,
 * and refreshing or loading, forced or not.
 */
package app.kudos

import com.priritec.kudos.ui.fragments.contracts.KudosEventDetailsFragmentContract

import app.kudos3.KudosEventAggregate

import app.state.SessionState

interface EventDetailsPresenter : SessionState {

    /**
     * Each implementation must keep this SessionState value as a property that can be set.
     */
    override var dataAccessId: Long

    val isLoaded: Boolean

    val isConnected: Boolean

    fun setConnected(value: Boolean)

    fun setEnabled(enabled: Boolean)

    fun setEventId(eventId: Long)

    fun setLoading(loading: Boolean)

    fun bindViewModel(contract: KudosEventDetailsFragmentContract.ViewModel)

    fun showStatus(eventAggregate: KudosEventAggregate?, visible: Boolean)

    val isVisible: Boolean

    fun attachView(view: EventDetailsView)

    fun setBusy(busy: Boolean)

    fun refresh()

    fun ensureLoaded()

    // The pull to refresh: no further page, whether a load runs, and a (forced) load.
    fun setLoadingMore(loadingMore: Boolean)

    fun isLoading(): Boolean

    fun loadData(force: Boolean)
}
