/*
 * Keeps the state of the detention list screen: the list, the display mode, the refresh and
 * connection flags, and whether the view must drop what it shows. Assigning the observable list or
 * display mode property raises dataNeedsUpdate and copies a non-null value into a backing
 * property. publishState reads the backing values, sends clearData once and then lowers the flag.
 * The list arrives from the view model's LiveData, which initialize subscribes to once after
 * attachPresenter and showDordenex; saveState and restoreState keep the mode and flags but not the
 * list.
 */
package ui.dordenex

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import app.repository3.RepositoryResult
import app.state.InitialValueDelegate
import com.priritec.dordenex.ui.fragments.contracts.DordenexFragmentContract
import app.detention.DisplayMode as DordenexDisplayMode
import com.priritec.dordenex.ui.fragments.models.data.DordenexViewState
import detention.contracts.DetentionListPresenterView
import detention.contracts.DordenexView
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty
import uk.co.pelrevan.android.db.entities.Detention

class DordenexPresenterImpl : DordenexView {

    override var dataAccessId = 0L

    private var dataNeedsUpdate = false

    private var connected: Boolean = true

    private var view: DetentionListPresenterView? = null

    var isRefreshing: Boolean by InitialValueDelegate(false)

    /**
     * Reads return the last value given through attachListener, while publishState uses
     * _displayMode, which restoreState can change without touching this property.
     */
    var displayMode: DordenexDisplayMode? by DisplayModeObservable(null)
        private set

    private var dordenex: List<Detention>? by DordenexObservable(null)

    /**
     * The backing values start as Upcoming and an empty list, so publishState has values to send
     * before any load.
     */
    private var _displayMode: DordenexDisplayMode by InitialValueDelegate(DordenexDisplayMode.Upcoming)

    private var _dordenex: List<Detention> by InitialValueDelegate(emptyList())

    private var viewModel: DordenexFragmentContract.ViewModel? = null

    /**
     * Computed once per instance; if view or viewModel is null at the first read, no later read
     * subscribes.
     */
    private val reloadAction = lazy {
        observeDordenex()
    }

    private fun getDordenexValue() = _dordenex

    private fun setDordenexValue(value: List<Detention>) {
        _dordenex = value
    }

    private fun getDisplayModeValue() = _displayMode

    private fun setDisplayModeValue(value: DordenexDisplayMode) {
        _displayMode = value
    }

    private fun setDordenexDelegate(value: List<Detention>) {
        dordenex = value
    }

    private fun triggerReload() {
        reloadAction.value
    }

    override fun showDordenex(viewModelContract: DordenexFragmentContract.ViewModel) {
        viewModel = viewModelContract
    }

    override fun restoreState(savedState: Bundle?) {
        savedState?.let { data: Bundle ->
            dataAccessId = data.getLong("dataAccessId")
            isRefreshing = data.getBoolean("refreshing")
            connected = data.getBoolean("connected")
            (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                data.getParcelable("displayMode", DordenexDisplayMode::class.java)
            } else {
                data.getParcelable<Parcelable>("displayMode") as? DordenexDisplayMode
            }).run {
                if (this != null) {
                    setDisplayModeValue(this)
                }
            }
            dataNeedsUpdate = data.getBoolean("dataNeedsUpdate")
        }
    }

    override fun isConnected() = connected

    override fun retry() {
        viewModel?.dataAccessId = dataAccessId
        viewModel?.retry(false)
    }

    override fun setConnected(isConnected: Boolean) {
        this.connected = isConnected
    }

    override fun saveState(bundle: Bundle) {
        bundle.putLong("dataAccessId", dataAccessId)
        bundle.putBoolean("refreshing", isRefreshing)
        bundle.putBoolean("connected", connected)
        // The list itself is not saved, so after a restore it stays empty until the observation
        // delivers data.
        bundle.putParcelable("displayMode", getDisplayModeValue())
        bundle.putBoolean("dataNeedsUpdate", dataNeedsUpdate)
    }

    override fun attachPresenter(viewContract: DetentionListPresenterView) {
        view = viewContract
    }

    override fun attachListener(listener: DordenexDisplayMode) {
        displayMode = listener
    }

    override fun initialize() {
        triggerReload()
    }

    override fun publishState() {
        val state = DordenexViewState(
            dordenex = getDordenexValue(),
            clearData = dataNeedsUpdate,
            displayMode = getDisplayModeValue(),
            refreshing = isRefreshing
        )
        // For example, attachListener(Upcoming) sets the flag, the next publishState sends
        // clearData = true, and later calls send false until the list or mode is assigned again.
        if (dataNeedsUpdate) {
            dataNeedsUpdate = false
        }
        view?.attachPresenter(state)
    }

    private inner class DisplayModeObservable(
        initialValue: DordenexDisplayMode?
    ) : ObservableProperty<DordenexDisplayMode?>(initialValue) {
        /**
         * ObservableProperty calls this on every assignment, even of an equal value or null; null
         * raises the flag but keeps the stored mode.
         */
        override fun afterChange(property: KProperty<*>, oldValue: DordenexDisplayMode?, newValue: DordenexDisplayMode?) {
            dataNeedsUpdate = true
            newValue?.run { setDisplayModeValue(this) }
        }
    }

    private inner class DordenexObservable(
        initialValue: List<Detention>?
    ) : ObservableProperty<List<Detention>?>(initialValue) {
        override fun afterChange(property: KProperty<*>, oldValue: List<Detention>?, newValue: List<Detention>?) {
            dataNeedsUpdate = true
            newValue?.run { setDordenexValue(this) }
        }
    }

    private fun observeDordenex() {
        val viewDelegate: DetentionListPresenterView? = view
        if (viewDelegate != null) {
            val viewModelDelegate = viewModel
            viewModelDelegate?.dordenex?.observe(
                viewDelegate
            ) { result ->
                isRefreshing = result.status == RepositoryResult.Status.LOADING
                when (result.status) {
                    RepositoryResult.Status.LOADING -> Unit
                    RepositoryResult.Status.SUCCESS ->{
                        result.data?.run {
                            setDordenexDelegate(this)
                        }
                    }
                    RepositoryResult.Status.ERROR -> {
                        viewDelegate.showMessage(result.resultCode ?: "")
                    }
                    else -> {
                    }
                }
            }
        }
    }
}
