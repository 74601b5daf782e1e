package app.onboarding.contracts

import app.state.SessionState
import uk.co.pelrevan.android.models.School

/**
 * State of the school sign-in step: the chosen school and the password typed for it, kept across
 * recreation, and whether the step is busy or set up.
 */
interface SchoolLoginContract : SessionState {
    var school: School?
    var password: String?
    var refreshing: Boolean
    var initialized: Boolean

    fun setViewContract(viewContract: ActionControl)

    /**
     * The caller passes whether the action is disabled; the view is told whether it is enabled.
     */
    fun onActionStateChanged(id: Int, disabled: Boolean)
}
