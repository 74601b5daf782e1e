/*
 * Parcelable arguments that hold a data-access id and the id of the call alert to open.
 */
package app.navigation2

import android.os.Bundle
import app.callalert2.CallAlertFragmentArgs
import kotlinx.parcelize.Parcelize

@Parcelize
class CallAlertArgs(
    override val dataAccessId: Long,
    val callAlertId: Long
) : FeedItemParcel {
    companion object {
        /**
         * Reads them from a call-alert fragment's bundle through that fragment's intent.
         */
        fun fromBundle(bundle: Bundle): CallAlertArgs {
            return CallAlertFragmentArgs.fromBundle(bundle).fragmentIntent.navigationArguments
        }
    }
}
