package contracts

import app.state.SessionState
import com.priritec.settings.ui.fragments.contracts.PersonalizationFragmentContract
import uk.co.pelrevan.android.models.AppEntity

/**
 * The personalisation presenter (app.notifications.settings.PersonalizationPresenter) as its
 * fragment, view and colour rows use it: the palette and profile it draws, the chosen colour, and
 * its saved state.
 */
interface PersonalizationPresenterContract : SessionState {

    fun setViewContract(viewContract: PersonalizationView)

    fun setViewModel(viewModelContract: PersonalizationFragmentContract.ViewModel)

    fun isInitialized(): Boolean

    fun setInitialized(initialized: Boolean)

    /** Sets the id and, with a view model attached, loads again. */
    fun setDataAccessId(dataAccessId: Long)

    fun setSelection(selected: AppEntity?)

    /** Starts observing the view model (once). */
    fun onStart()

    /** Loads the palette and profile again. */
    fun retry()

    fun isRefreshing(): Boolean

    fun isConnected(): Boolean

    fun setConnected(connected: Boolean)
}
