/*
 * Parcelable arguments for an alert dialog, recovered from a bundle through the promo alert dialog
 * fragment's generated args.
 */
package app.navigation2

import android.os.Bundle
import fragmentargs.DefaultPromoAlertDialogFragmentArgs
import kotlinx.parcelize.Parcelize
import uk.co.pelrevan.android.ui.actions.Action

/**
 * Everything but dataAccessId defaults to null, including the Action the positive button runs.
 */
@Parcelize
class DialogNavArgs(
        override val dataAccessId: Long,
        val title: String? = null,
        val message: String? = null,
        val positiveButtonText: String? = null,
        val positiveButtonAction: Action? = null,
) : FeedItemParcel {
    companion object {
        fun fromBundle(bundle: Bundle) = DefaultPromoAlertDialogFragmentArgs.fromBundle(bundle).fragmentIntent.navigationArguments
    }
}
