/*
 * Shows a message dialog whose title, message, button text and optional button action come from
 * DialogNavArgs. When an action is given, clicking the button calls canNavigateBack on the host
 * activity's permissions and then runs the action against that activity.
 */
package uk.co.pelrevan.android.ui.fragments

import android.app.Dialog
import android.os.Bundle
import android.view.View
import app.dialogs2.MessageDialog as PromoDialog
import fragmentargs.HostFragment
import app.navigation2.DialogNavArgs

class DefaultPromoAlertDialogFragment : BaseAppDialogFragment(), HostFragment {

    /**
     * Parsed again from the bundle on each read, so each of the four reads in onCreateDialog
     * parses it anew.
     */
    val promoArgs: DialogNavArgs? get() = arguments?.run { DialogNavArgs.fromBundle(this) }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val title = promoArgs?.title
        val message = promoArgs?.message
        val buttonMessage = promoArgs?.positiveButtonText
        val positiveButtonAction = promoArgs?.positiveButtonAction

        /**
         * Callback called when the positive button is clicked
         */
        val onPositiveClickListener = positiveButtonAction?.let { action ->
            View.OnClickListener {
                // Without a host activity the click does nothing; canNavigateBack is called before
                // the action runs.
                hostActivity?.let { host ->
                    host.permissions?.canNavigateBack()
                    action.execute(host)
                }
            }
        }
        // When no action was given, the listener passed here is null.
        return PromoDialog(
            context = requireActivity(),
            title = title,
            message = message,
            buttonText = buttonMessage,
            listener = onPositiveClickListener
        )
    }
}
