/*
 * Holds the state of a calendar-sync screen between its view and view model: an access id, the
 * initialized and connected flags, the chosen sync user and the latest profile. Changing the
 * access id, or calling retry, pushes the id into the view model and asks it to reload. On the
 * first onStart the presenter starts watching the view model's profile results, so the view and
 * view model must both be set before then. The access id and the two flags are saved to and
 * restored from a Bundle.
 */
package app.notifications.settings

import android.os.Bundle
import androidx.lifecycle.Observer
import app.contracts.CalendarSyncContract
import app.contracts.CalendarSyncView
import app.repository3.RepositoryResult
import app.state.BaseStatefulPresenter
import com.priritec.settings.ui.fragments.contracts.CalendarSyncFragmentContract
import uk.co.pelrevan.android.models.Profile

class CalendarSyncPresenter : BaseStatefulPresenter(), CalendarSyncContract {
    private var viewContract: CalendarSyncView? = null
    private var viewModel: CalendarSyncFragmentContract.ViewModel? = null

    override var dataAccessId: Long = 0L
        set(value) {
            field = value
            viewModel?.dataAccessId = field
            viewModel?.retry(false)
        }

    private var initialized: Boolean = false

    override fun isInitialized(): Boolean {
        return initialized
    }

    override fun setInitialized(initialized: Boolean) {
        this.initialized = initialized
    }

    // Starts observing the view model the first time it is read
    private val lazyInit: Unit by lazy {
        // A lazy body runs once, so a view or view model that is missing at the first onStart is
        // never observed later.
        loadProfile()
    }

    override fun setViewContract(viewContract: CalendarSyncView) {
        this.viewContract = viewContract
    }

    override fun setViewModel(viewModelContract: CalendarSyncFragmentContract.ViewModel) {
        viewModel = viewModelContract
    }

    override fun restoreState(savedInstanceState: Bundle?) {
        savedInstanceState?.let {
            // A missing key reads back as 0 or false, the Bundle defaults, so connected would come
            // back false rather than its initial true.
            dataAccessId = it.getLong(KEY_ACCESS_ID)
            initialized = it.getBoolean(KEY_INITIALIZED)
            connected = it.getBoolean(KEY_CONNECTED)
        }
    }

    override fun saveState(outState: Bundle) {
        outState.putLong(KEY_ACCESS_ID, dataAccessId)
        outState.putBoolean(KEY_INITIALIZED, isInitialized())
        outState.putBoolean(KEY_CONNECTED, isConnected())
    }

    private var connected: Boolean = true

    override fun isConnected(): Boolean {
        return connected
    }

    override fun setConnected(connected: Boolean) {
        this.connected = connected
    }

    override fun retry() {
        viewModel?.dataAccessId = dataAccessId
        viewModel?.retry(false)
    }

    override fun onStart() {
        // Reading the property forces the one-time observation setup, and later onStart calls do
        // nothing.
        lazyInit
    }

    private var profile: Profile? = null
    private var syncUserId: Long = 0L
    private var syncUserName: String? = null

    override fun setSyncUser(userId: Long, userName: String?, silent: Boolean) {
        syncUserId = userId
        syncUserName = userName
    }

    override fun getSyncUserId(): Long = syncUserId

    override fun getSyncUserName(): String? = syncUserName

    fun updateProfile(profile: Profile?, silent: Boolean) {
        this.profile = profile
    }

    private fun loadProfile() {
        // Without a view there is no owner for the observation, so nothing is observed.
        viewContract?.let { viewContract ->
            viewModel?.profile?.observe(
                viewContract,
                Observer { result ->
                    if (result != null) {
                        // Only SUCCESS changes state. Loading and error results are ignored here,
                        // and a null result is skipped.
                        when (result.status) {
                            // A successful result with null data clears the stored profile rather
                            // than keeping the previous one.
                            RepositoryResult.Status.SUCCESS -> {
                                (result.data as Profile?)?.let { profile ->
                                    updateProfile(profile, false)
                                } ?: updateProfile(null, false)
                            }
                            else -> Unit
                        }
                    }
                }
            )
        }
    }
}

/**
 * Bundle keys used by both saveState and restoreState, which must stay matched for state to
 * survive recreation.
 */
private const val KEY_ACCESS_ID: String = "dataAccessId"
private const val KEY_INITIALIZED: String = "initialized"
private const val KEY_CONNECTED: String = "connected"
