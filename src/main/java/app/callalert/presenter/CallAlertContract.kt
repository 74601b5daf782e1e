package app.callalert.presenter

import com.priritec.callalert.ui.fragments.contracts.CallAlertFragmentContract
import app.state.ConnectionSource
import uk.co.pelrevan.android.db.entities.CallAlert

/**
 * Presenter contract; setPresenter attaches the view it drives. Kotlin, because its presenter gives
 * the alert, its id and the refresh flag as properties.
 */
interface CallAlertContract : ConnectionSource {

	fun bindViewModel(viewModel: CallAlertFragmentContract.ViewModel)

	var callAlert: CallAlert?

	var isRefreshing: Boolean

	val callAlertId: Long

	fun setPresenter(view: CallAlertViewContract)

	/**
	 * Identifies which alert getCallAlert refers to.
	 */
	fun setAlertId(id: Long)

	/**
	 * The screen's view is in place: the alert is asked for.
	 */
	fun onViewReady() {
		retry()
	}

	/** Starts observing the alert and its updates (once). */
	fun load()

	/** Stops the polling of an open alert. */
	fun unload()
}
