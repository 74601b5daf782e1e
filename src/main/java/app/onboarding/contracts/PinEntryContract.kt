package app.onboarding.contracts

import android.os.Bundle

/**
 * State of the username/password form: loading, prefilled and the count of failed attempts,
 * kept across recreation through the saved-instance bundle.
 */
interface PinEntryContract {
    var schoolLoginFlag: Boolean
    var refreshing: Boolean
    var initialized: Boolean
    val failedAttemptsCount: Int
    val dataAccessId: Long

    fun setFailedAttemptsCount(failedAttemptsCount: Int, disabled: Boolean)

    fun setViewContract(viewContract: PinEntryView)

    fun restoreState(bundle: Bundle?)

    fun saveState(outState: Bundle)

    fun setBrandColor(color: Int, disabled: Boolean)
}
