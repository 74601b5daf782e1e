/*
 * Shows a two-button alert dialog through the form fragment's host callbacks when clicked, with a
 * ClearFlagAction on confirm and nothing on cancel.
 */
package app.settings.listeners

import android.view.View
import settings.NameFormFragment
import app.ui.listeners2.BaseClickListener
import app.navigation4.StringIds
import uk.co.pelrevan.android.ui.actions.ClearFlagAction
import uk.co.pelrevan.android.ui.fragments.DefaultAlertDialogFragmentLegacy

class AlertDefaultClickListener(private val fragment: NameFormFragment) : BaseClickListener(),
    View.OnClickListener {
    override fun onClick(view: View?) {
        // Without host callbacks there is no context for the strings and nowhere to show the
        // dialog, so the click is ignored.
        val host = fragment.hostCallbacks ?: return

        // The title is empty, the message and labels come from string resources, and the dialog
        // goes to isDialogShown under the tag ALERT_DEFAULT.
        host.isDialogShown(
            DefaultAlertDialogFragmentLegacy.createTwoButtons(
                "",
                host.context
                    .getString(StringIds.alertMessage),
                host.context.getString(
                    StringIds.alertConfirmLabel
                ), ClearFlagAction(),
                host.context.getString(
                    StringIds.alertCancelLabel
                ), null, null
            ), "ALERT_DEFAULT"
        )
    }
}
