package app.onboarding.contracts

import android.os.Bundle
import app.state.SessionState
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.models.SchoolPrivateInfo
import uk.co.pelrevan.android.models.UserPrivateInfo

/**
 * State of the update-details form (weak password or missing details): the mode, the signed-in
 * user and the school and user private info it is checked against.
 */
interface PinResetSession : SessionState {
    var mode: String?
    var refreshing: Boolean
    var user: User?

    fun setSchoolPrivateInfo(info: SchoolPrivateInfo?)

    fun setUserPrivateInfo(info: UserPrivateInfo?)

    fun setListener(listener: Listener?)

    fun setViewContract(viewContract: PinResetBinding)

    fun setBrandColor(color: Int, disabled: Boolean)

    /**
     * Told when the private info arrives, so the form can show the fields it needs.
     */
    interface Listener {
        fun onSchoolPrivateInfo(info: SchoolPrivateInfo?)

        fun onUserPrivateInfo(info: UserPrivateInfo?)
    }
}
