package app.contracts

import android.os.Bundle
import app.state.SessionState
import com.priritec.settings.ui.fragments.contracts.CalendarSyncFragmentContract

/**
 * The calendar sync presenter (app.notifications.settings.CalendarSyncPresenter) as its fragment,
 * the settings activity and the sync button use it: the user whose calendar is synced, the view and
 * view model it works with, and its saved state.
 */
interface CalendarSyncContract : SessionState {

    override var dataAccessId: Long

    fun isInitialized(): Boolean

    fun setInitialized(initialized: Boolean)

    fun setViewContract(viewContract: CalendarSyncView)

    fun setViewModel(viewModelContract: CalendarSyncFragmentContract.ViewModel)

    override fun restoreState(savedInstanceState: Bundle?)

    override fun saveState(outState: Bundle)

    fun isConnected(): Boolean

    fun setConnected(connected: Boolean)

    /** Loads the profile again. */
    fun retry()

    /** Starts observing the view model (once). */
    fun onStart()

    fun setSyncUser(userId: Long, userName: String?, silent: Boolean)

    fun getSyncUserId(): Long

    fun getSyncUserName(): String?
}
