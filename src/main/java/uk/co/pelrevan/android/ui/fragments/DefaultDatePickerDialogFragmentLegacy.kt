/*
 * Reads an initial date and a range limiter from plain bundle keys, and reports the picked date
 * through a listener supplied directly to the fragment. Factory.newInstance writes the "year",
 * "month", "day" and "date_range_limiter" keys that onCreateDialog reads back, and stores the
 * listener in a field. When the positive button is clicked, the picked values go to that listener
 * and the fragment dismisses itself.
 */
package uk.co.pelrevan.android.ui.fragments

import android.app.DatePickerDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import fragmentargs.DatePickerRangeLimiter

/**
 * Helper class for creating a picker dialog for selecting a date
 */
class DefaultDatePickerDialogFragmentLegacy : BaseAppDialogFragment() {

    /**
     * Callback called when the date is set
     */
    private var dateSetListener: DatePickerDialog.OnDateSetListener? = null

    /**
     * The listener is kept only in this field and is never written to the arguments bundle, so it
     * belongs to this fragment instance alone.
     */
    fun setOnDateSetListener(listener: DatePickerDialog.OnDateSetListener?) {
        dateSetListener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // getInt returns 0 for a missing key and the elvis operator covers a null bundle, so in
        // both cases 0 is passed for year, month and day.
        val year = arguments?.getInt("year") ?: 0
        val month = arguments?.getInt("month") ?: 0
        val dayOfMonth = arguments?.getInt("day") ?: 0
        val dateRangeLimiter =
            arguments?.getParcelable<DatePickerRangeLimiter>("date_range_limiter")

        // A null listener keeps DatePickerDialog's own date-set callback unused; results go
        // through dateSetListener below instead.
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
        // Replacing the button's listener skips AlertDialog's default dismiss, which is why
        // dismiss() is called explicitly after notifying; with a null listener the click only
        // dismisses.
        dialog.setOnShowListener {
            val dialogButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE)
            dialogButton?.setOnClickListener {
                dateSetListener?.onDateSet(datePickerView, datePickerView.year, datePickerView.month, datePickerView.dayOfMonth)
                dismiss()
            }
        }
        return dialog
    }

    companion object Factory {
        fun newInstance(
            year: Int,
            month: Int,
            day: Int,
            dateRangeLimiter: DatePickerRangeLimiter?,
            dateSetListener: DatePickerDialog.OnDateSetListener?
        ) =
            DefaultDatePickerDialogFragmentLegacy().apply {
                arguments = Bundle().apply {
                    putInt("year", year)
                    putInt("month", month)
                    putInt("day", day)
                    // putParcelable accepts a null limiter, in which case onCreateDialog reads
                    // back null and sets no min or max date.
                    putParcelable("date_range_limiter", dateRangeLimiter)
                }
                setOnDateSetListener(dateSetListener)
            }
    }
}
