/*
 * Holds the state of a call alert screen, saves it to and restores it from a Bundle, and turns two
 * view-model result streams into view updates. bindViewModel and setPresenter must both run before
 * the first load, because load registers the observers exactly once and skips a stream whose view
 * or view model is still null. Each stream result updates callAlert and isRefreshing, and starts
 * or stops polling based on the alert's status. A successful update result also closes the screen.
 * publishState pushes a CallAlertState snapshot of callAlert and isRefreshing to the view.
 */
package callalert

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import com.priritec.callalert.ui.fragments.contracts.CallAlertFragmentContract
import app.callalert.presenter.CallAlertContract
import app.callalert.presenter.CallAlertViewContract
import app.repository3.RepositoryResult
import app.state.InitialValueDelegate
import app.state.ValueDelegate
import uk.co.pelrevan.android.db.entities.CallAlert
import uk.co.pelrevan.android.db.entities.SubmissionStatus
import callalert2.CallAlertState

/**
 * Bundle keys; saveState and restoreState must use the same key for each value, or restored fields
 * fall back to the Bundle defaults of 0L, false or null.
 */
private const val STATE_DATA_ACCESS_ID = "data_access_id"
private const val STATE_CONNECTED = "connected"
private const val STATE_REFRESHING = "refreshing"
private const val STATE_CALL_ALERT_ID = "call_alert_id"
private const val STATE_CALL_ALERT = "call_alert"

class CallAlertPresenter : CallAlertContract {
    /**
     * Copied onto the view model in retry before the reload is requested.
     */
    override var dataAccessId: Long = 0L

    private var connected: Boolean = false

    /**
     * Null until a successful result arrives or a saved alert is restored; while null, the first
     * stream also drives the refresh indicator.
     */
    override var callAlert: CallAlert?
            by ValueDelegate()

    override var isRefreshing: Boolean by InitialValueDelegate(false)
    override var callAlertId: Long = 0L
        private set
    private var viewContract: CallAlertViewContract? = null
    private var viewModelContract: CallAlertFragmentContract.ViewModel? = null

    override fun bindViewModel(viewModelContract: CallAlertFragmentContract.ViewModel) {
        this.viewModelContract = viewModelContract
    }

    override fun setPresenter(viewContract: CallAlertViewContract) {
        this.viewContract = viewContract
    }

    /**
     * A null bundle, as on a fresh start, leaves every field at its default.
     */
    override fun restoreState(bundle: Bundle?) {
        bundle?.let {
            dataAccessId = it.getLong(STATE_DATA_ACCESS_ID)
            connected = it.getBoolean(STATE_CONNECTED)
            isRefreshing = it.getBoolean(STATE_REFRESHING)
            setAlertId(it.getLong(STATE_CALL_ALERT_ID))
            // From API 33 the typed getter is used; older versions read an untyped Parcelable and
            // use as?, so a value of another type restores as null.
            callAlert = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getParcelable(STATE_CALL_ALERT, CallAlert::class.java)
            } else {
                it.getParcelable<Parcelable>(STATE_CALL_ALERT) as? CallAlert
            }
        }
    }

    /**
     * Sets dataAccessId on the view model first so that the retry for callAlertId runs with the
     * current access id.
     */
    override fun retry() {
        viewModelContract?.let {
            it.dataAccessId = dataAccessId
            viewModelContract?.retry(callAlertId, false)
        }
    }

    override fun saveState(outState: Bundle) {
        outState.putLong(STATE_DATA_ACCESS_ID, dataAccessId)
        outState.putBoolean(STATE_CONNECTED, connected)
        outState.putBoolean(STATE_REFRESHING, isRefreshing)
        outState.putLong(STATE_CALL_ALERT_ID, callAlertId)
        outState.putParcelable(STATE_CALL_ALERT, callAlert)
    }

    override fun load() {
        ensureInit()
    }

    /**
     * Stops polling when the screen unloads, so no refresh runs in the background.
     */
    override fun unload() {
        viewModelContract?.stopPollingIfNeeded()
    }

    override fun publishState() {
        viewContract?.bindCallback(CallAlertState(callAlert, isRefreshing))
    }

    override fun setAlertId(id: Long) {
        callAlertId = id
    }

    // Starts observing only once, on the first load
    private val initLazy = lazy {
        observeCallAlert()
        observeCallAlertUpdates()
    }

    private fun ensureInit() {
        initLazy.value
    }

    /**
     * Results without data are ignored. A PENDING or ASSIGNED alert starts polling with its id,
     * and any other status stops polling.
     */
    private fun applyCallAlertResult(result: RepositoryResult<CallAlert>) {
        result.data?.let {
            callAlert = it
            if (it.statusType == SubmissionStatus.PENDING || it.statusType == SubmissionStatus.ASSIGNED) {
                viewModelContract?.startPollingIfNeeded(it.id)
            } else {
                viewModelContract?.stopPollingIfNeeded()
            }
        }
    }

    private fun hasCallAlert() = callAlert != null

    private fun observeCallAlert() {
        viewContract?.let { view ->
            viewModelContract?.callAlert?.observe(view) {
                // Once an alert is shown, loading results from this stream no longer turn the
                // refresh indicator on.
                if (!hasCallAlert()) {
                    isRefreshing = it.status == RepositoryResult.Status.LOADING
                }
                when (it.status) {
                    RepositoryResult.Status.SUCCESS -> applyCallAlertResult(it)
                    // A null resultCode is shown as an empty message.
                    RepositoryResult.Status.ERROR ->
                        view.showMessage(it.resultCode ?: "")
                    else -> {
                    }
                }
            }
        }
    }

    private fun observeCallAlertUpdates() {
        viewContract?.let { view ->
            viewModelContract?.callAlertUpdateEvent?.observe(view) {
                // Unlike the first stream, every update result sets the indicator, so it turns off
                // on both SUCCESS and ERROR.
                isRefreshing = it.status == RepositoryResult.Status.LOADING
                when (it.status) {
                    RepositoryResult.Status.SUCCESS -> {
                        applyCallAlertResult(it)
                        // The view closes only after the result has been applied.
                        view.finishScreen()
                    }
                    RepositoryResult.Status.ERROR ->
                        view.showMessage(it.resultCode ?: "")
                    else -> {
                    }
                }
            }
        }
    }
}
