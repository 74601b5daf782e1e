/*
 * Keeps the state of a PIN reset session and forwards changes to an optional listener and view
 * contract. The private info setters store the value and then notify the listener. Only
 * refreshing, mode and schoolBrandColor are written to the saved bundle, so user and both private
 * info values are lost when the screen is recreated.
 */
package app.onboarding

import android.os.Bundle
import app.state.BaseStatefulPresenter
import app.onboarding.contracts.PinResetBinding
import app.onboarding.contracts.PinResetSession
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.models.SchoolPrivateInfo
import uk.co.pelrevan.android.models.UserPrivateInfo

class UserSchoolPresenter : BaseStatefulPresenter(), PinResetSession {

	override var mode: String? = null

	override val dataAccessId: Long = 0L

	override var refreshing = false

	private var schoolPrivateInfo: SchoolPrivateInfo? = null

	override fun setSchoolPrivateInfo(info: SchoolPrivateInfo?) {
		schoolPrivateInfo = info
		// The listener is only called at the moment of setting. A listener attached later does not
		// receive a value that was stored earlier.
		listener?.onSchoolPrivateInfo(info)
	}

	override var user: User? = null

	private var userPrivateInfo: UserPrivateInfo? = null

	override fun setUserPrivateInfo(info: UserPrivateInfo?) {
		userPrivateInfo = info
		listener?.onUserPrivateInfo(info)
	}

	private var listener: PinResetSession.Listener? = null

	override fun setListener(listener: PinResetSession.Listener?) {
		this.listener = listener
	}

	/**
	 * Only restoreState can change this value. It starts at 0 and also reads back as 0 when the
	 * key is absent.
	 */
	var schoolBrandColor: Int = 0
		private set

	private var viewContract: PinResetBinding? = null

	override fun setViewContract(viewContract: PinResetBinding) {
		this.viewContract = viewContract
	}

	override fun setBrandColor(position: Int, isChecked: Boolean) {
		// The tint flag passed on is the inverse of isChecked, so a checked item calls
		// tintActionButton with false.
		viewContract?.tintActionButton(position, isChecked.not())
	}

	override fun restoreState(savedInstanceState: Bundle?) {
		savedInstanceState?.let { state ->
			refreshing = state.getBoolean("refreshing")
			// mode comes back as null when the key is missing, which matches its starting value.
			mode = state.getString("mode")
			schoolBrandColor = state.getInt("schoolBrandColor")
		}
	}

	override fun saveState(outState: Bundle) {
		outState.putBoolean("refreshing", refreshing)
		outState.putString("mode", mode)
		outState.putInt("schoolBrandColor", schoolBrandColor)
	}
}
