/*
 * Asks for a number of late minutes in a dialog and hands the value back through a navigation
 * result. onCreateDialog builds the view and wires up the confirm button once the dialog is shown.
 * A click goes to onSaveClicked, which either sets a range error on the input layout or passes the
 * number to submitLateMinutes. The error stays until ErrorClearingTextWatcher sees the text
 * change.
 */
package com.priritec.attendance.ui.fragments.dialogs

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import app.navigation2.AttendanceMarkArgs
import resources.AttendanceStrings
import resources.LayoutIds
import resources.ViewIds
import strings.StringUtils
import com.google.android.material.textfield.TextInputLayout
import app.navigation4.StringIds
import uk.co.pelrevan.android.db.entities.AttendanceMark
import uk.co.pelrevan.android.ui.actions.ActionType
import uk.co.pelrevan.android.ui.fragments.BaseAppDialogFragment
import uk.co.pelrevan.android.ui.navigation.controllers.AppNavigationResult

class DefaultAttendanceLateMinutesAlertDialogFragment : BaseAppDialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val activity = requireActivity()
        val args = getAlertArgs()
        val mark = args?.attendanceMark
        val dialogView = View.inflate(context, LayoutIds.dialogLateMinutes, null)
        val lateMinutesInputLayout = dialogView.findViewById<TextInputLayout>(ViewIds.lateMinutesInputLayout)
        val lateMinutesEditText = dialogView.findViewById<EditText>(ViewIds.lateMinutesEditText)
        lateMinutesEditText?.addTextChangedListener(ErrorClearingTextWatcher(lateMinutesInputLayout))

        val dialog = AlertDialog.Builder(activity).apply {
            setTitle(AttendanceStrings.lateMinutesTitle)
            setView(dialogView)
            // The listener is null here and replaced in the show listener, because the builder's
            // own handler dismisses the dialog on any click, even when validation fails.
            setPositiveButton(context.getString(StringIds.confirm), null)
            setNegativeButton(context.getString(StringIds.cancel), null)
        }.create()

        // The buttons exist only once the dialog is shown, so the click handler that keeps the
        // dialog open is attached here.
        dialog.setOnShowListener {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE)
                .setOnClickListener { onSaveClicked(activity, mark, lateMinutesInputLayout, lateMinutesEditText) }
        }
        return dialog
    }

    fun getAlertArgs(): AttendanceMarkArgs? =
        arguments?.let { AttendanceMarkArgs.fromBundle(it) }

    private fun onSaveClicked(
        context: Context,
        mark: AttendanceMark?,
        inputLayout: TextInputLayout?,
        editText: EditText?
    ) {
        // Text that parseIntOrNull can't read falls back to 0, which is then validated like any
        // other value.
        val minutes = StringUtils.parseIntOrNull(editText!!.text.toString()) ?: 0
        if (AttendanceMark.isValidLateMinutes(minutes)) {
            submitLateMinutes(mark, minutes)
        } else {
            // The message is formatted with the literal arguments 1 and 254.
            val message = context.getString(
                AttendanceStrings.lateMinutesRangeError,
                1,
                254
            )
            inputLayout?.setError(message)
        }
    }

    private fun submitLateMinutes(mark: AttendanceMark?, minutes: Int) {
        val result = Bundle().apply {
            // Besides the action tag, the bundle holds the mark code and the minutes. The mark
            // code is null when no arguments were passed.
            putString(ActionType::class.java.name, "ALERT_SELECT_LATE_MINUTES")
            putString("mark", mark?.mark)
            putInt("minutes", minutes)
        }
        // If hostActivity or its permissions is null, nothing is returned. The dialog is not
        // dismissed here.
        hostActivity?.permissions?.let { navigator ->
            navigator.returnResult(AppNavigationResult(true, result))
        }
    }

    private class ErrorClearingTextWatcher(
        private val inputLayout: TextInputLayout?
    ) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            // Intentionally empty.
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            inputLayout?.setError(null)
        }

        override fun afterTextChanged(s: Editable?) {
            // Intentionally empty.
        }
    }
}
