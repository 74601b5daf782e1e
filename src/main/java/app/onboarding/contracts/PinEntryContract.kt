package app.onboarding.contracts

import android.os.Bundle
import app.state.SessionState

/**
 * State of the username/password form: loading, prefilled and the count of failed attempts,
 * kept across recreation through the saved-instance bundle.
 */
interface PinEntryContract : SessionState {
    var schoolLoginFlag: Boolean
    var refreshing: Boolean
    var initialized: Boolean
    val failedAttemptsCount: Int
    override val dataAccessId: Long

    fun setFailedAttemptsCount(failedAttemptsCount: Int, disabled: Boolean)

    fun setViewContract(viewContract: PinEntryView)

    override fun restoreState(bundle: Bundle?)

    override fun saveState(outState: Bundle)

    fun setBrandColor(color: Int, disabled: Boolean)
}
