/*
 * Shows a platform date picker preset from navigation arguments and, when the positive button is
 * pressed, hands the chosen date back to the host activity as a navigation result. The dateArgs
 * getter supplies the initial date, the optional range limits and the tag echoed in the result.
 * The dialog's own date-set callback is left null, so the result is sent only from a click
 * listener installed once the dialog is shown.
 */
package uk.co.pelrevan.android.ui.fragments

import android.app.DatePickerDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import app.navigation2.DateFilteredArguments
import uk.co.pelrevan.android.ui.actions.ActionType
import uk.co.pelrevan.android.ui.navigation.controllers.AppNavigationResult

/**
 * Helper class for creating a picker dialog for selecting a date
 */
class DefaultDatePickerDialogFragment : BaseAppDialogFragment() {

    /**
     * Parses a new DateFilteredArguments from the bundle on every read, so each use below parses
     * it again; the result is null when the fragment has no arguments.
     */
    val dateArgs: DateFilteredArguments?
        get() = if (arguments != null) DateFilteredArguments.fromBundle(
            arguments!!
        ) else null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Missing arguments fall back to 0 for year, month and day; month uses DatePicker's
        // zero-based numbering, since the picker's month is later written back unchanged.
        val year = dateArgs?.year ?: 0
        val month = dateArgs?.month ?: 0
        val dayOfMonth = dateArgs?.day ?: 0
        val dateRangeLimiter = dateArgs?.dateRangeLimiter

        val dialog = DatePickerDialog(requireContext(), null, year, month, dayOfMonth)
        val datePickerView = dialog.datePicker

        dateRangeLimiter?.startDate?.let {
            // Reset to a wide default bound before applying the limit
            datePickerView.minDate = -2208902400000L
            datePickerView.minDate = it.timeInMillis
        }
        dateRangeLimiter?.endDate?.let {
            // Reset to a wide default bound before applying the limit
            datePickerView.maxDate = 4102531200000L
            datePickerView.maxDate = it.timeInMillis
        }
        // The positive button exists only once the dialog is shown, so its listener is set here;
        // replacing it bypasses AlertDialog's default click handling, so this click does not
        // dismiss the dialog by itself.
        dialog.setOnShowListener {
            val dialogButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE)
            dialogButton?.setOnClickListener {
                val bundle = Bundle()
                // The tag is stored under ActionType's class name, and year, month (zero-based)
                // and day are read from the picker at click time.
                bundle.putString(
                    ActionType::class.java.name, dateArgs?.tag
                )
                bundle.putInt("year", datePickerView.year)
                bundle.putInt("month", datePickerView.month)
                bundle.putInt("day", datePickerView.dayOfMonth)
                val hostActivity = hostActivity
                // With no host activity, or with null permissions, the click sends nothing.
                if (hostActivity != null) {
                    hostActivity.permissions
                        ?.returnResult(
                            AppNavigationResult(true, bundle)
                        )
                }
            }
        }
        return dialog
    }
}
