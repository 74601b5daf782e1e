/*
 * Shows an alert dialog described by an AlertDialogArguments parsed from the fragment's argument
 * bundle, with a title, a message and up to three buttons. Each button's click runs that button's
 * Action against the school host, when there is one. No Result is built here; a click does nothing
 * beyond executing the Action.
 */
package uk.co.pelrevan.android.ui.fragments

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import app.navigation2.AlertDialogArguments
import fragmentargs.ActionKeys
import fragmentargs.HostFragment
import app.navigation4.StringIds
import uk.co.pelrevan.android.ui.actions.Action

class DefaultAppAlertDialogFragment:

    BaseAppDialogFragment(),

    HostFragment {

    /**
     * All three handlers forward to executeAction; they differ only in the button each one is
     * attached to.
     */
    companion object {
        private fun onOkClick(
            fragment: DefaultAppAlertDialogFragment,
            action: Action?,
            dialog: DialogInterface,
            which: Int,
        ) {
            return fragment.executeAction(action)
        }

        private fun onNeutralClick(
            fragment: DefaultAppAlertDialogFragment,
            action: Action?,
            dialog: DialogInterface,
            which: Int,
        ) {
            return fragment.executeAction(action)
        }

        private fun onCancelClick(
            fragment: DefaultAppAlertDialogFragment,
            action: Action?,
            dialog: DialogInterface,
            which: Int,
        ) {
            return fragment.executeAction(action)
        }
    }

    /**
     * Maps OK, CANCEL and NEUTRAL to the positive, negative and neutral slots. A null label adds
     * no button, and any other key adds nothing.
     */
    private fun AlertDialog.Builder.addButton(key: ActionKeys, text: String?, action: Action?) {
        text ?: return
        when (key) {
            ActionKeys.OK -> setPositiveButton(text) { dialog, which ->
                onOkClick(this@DefaultAppAlertDialogFragment, action, dialog, which)
            }
            ActionKeys.CANCEL -> setNegativeButton(text) { dialog, which ->
                onCancelClick(this@DefaultAppAlertDialogFragment, action, dialog, which)
            }
            ActionKeys.NEUTRAL -> setNeutralButton(text) { dialog, which ->
                onNeutralClick(this@DefaultAppAlertDialogFragment, action, dialog, which)
            }
            else -> Unit
        }
    }

    /**
     * Nothing runs when the host lookup returns null or when the button has no action.
     */
    private fun executeAction(action: Action?) {
        val host = getSchoolHost() ?: return
        action?.execute(host)
    }

    private fun AlertDialog.Builder.addNegativeButton() {
        val arguments = alertArguments ?: return
        this.addButton(
            ActionKeys.CANCEL,
            arguments.negativeButtonText,
            arguments.negativeButtonAction
        )
    }

    private fun AlertDialog.Builder.addNeutralButton() {
        val arguments = alertArguments ?: return
        this.addButton(
            ActionKeys.NEUTRAL,
            arguments.neutralButtonText,
            arguments.neutralButtonAction
        )
    }

    private fun AlertDialog.Builder.addPositiveButton() {
        val arguments = alertArguments ?: return
        // Falls back to the default label from the fragment's context when no text is given
        this.addButton(
            ActionKeys.OK,
            arguments.positiveButtonText ?: this@DefaultAppAlertDialogFragment.context?.getString(StringIds.defaultPositiveButton),
            arguments.positiveButtonAction
        )
    }

    /**
     * A null title or message leaves that part unset on the builder.
     */
    private fun AlertDialog.Builder.applyTitleAndMessage() {
        val arguments = alertArguments ?: return
        arguments.title?.let { setTitle(it) }
        arguments.message?.let { setMessage(it) }
    }

    /**
     * fromBundle runs again on every access, so each add*Button call parses the bundle separately.
     * The value is null when the fragment has no arguments, and then no title, message or buttons
     * are added.
     */
    val alertArguments: AlertDialogArguments?
        get() = arguments?.let { AlertDialogArguments.fromBundle(it) }

    override fun allowsBackNavigation(): Boolean  {
        return false
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Built against the activity. Buttons are added in the order positive, neutral, negative,
        // and each is skipped when its label is null.
        return AlertDialog.Builder(requireActivity()).apply {
            applyTitleAndMessage()
            addPositiveButton()
            addNeutralButton()
            addNegativeButton()
        }.create()
    }

    override fun requestFocus(): Boolean {
        return false
    }
}
