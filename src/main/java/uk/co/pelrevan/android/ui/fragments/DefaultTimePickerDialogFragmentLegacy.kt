/*
 * Shows a 24-hour time picker set up by a factory that stores the start time and an optional range
 * limiter in the fragment arguments, and reports the chosen time to an OnTimeSetListener supplied
 * by the caller. onCreateDialog reads those arguments and fires the dialog's positive action once,
 * so its set-listener stores the TimePicker and applies the limiter. Once the dialog is shown, it
 * replaces the positive button's handling. The new handler passes the picker and its hour and
 * minute to the listener, then dismisses the fragment.
 */
package uk.co.pelrevan.android.ui.fragments

import android.app.Dialog
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.os.Bundle
import android.widget.TimePicker

import fragmentargs.TimePickerRangeLimiter
import fragmentargs.applyLimiter
import fragmentargs.hourCompat
import fragmentargs.minuteCompat

class DefaultTimePickerDialogFragmentLegacy : BaseAppDialogFragment() {

    companion object Factory {
        fun create(hour: Int,
                   minute: Int,
                   timeRangeLimiter: TimePickerRangeLimiter?,
                   listener: TimePickerDialog.OnTimeSetListener?): DefaultTimePickerDialogFragmentLegacy =
                DefaultTimePickerDialogFragmentLegacy().apply {
                    arguments = Bundle().also { b ->
                        b.putInt("hour", hour)
                        b.putInt("minute", minute)
                        b.putParcelable("time_range_limiter", timeRangeLimiter)
                    }

                    // The listener is kept only in a field, not in the arguments, so an instance
                    // rebuilt from its arguments alone has no listener.
                    setTimeSetListener(listener)
                }
    }

    private var timePicker: TimePicker? = null
    private var timeSetListener: TimePickerDialog.OnTimeSetListener? = null

    fun setTimeSetListener(timeSetListener: TimePickerDialog.OnTimeSetListener?) {
        this.timeSetListener = timeSetListener
    }

    /** Closes the picker once a time has been chosen. */
    private fun dismissAfterSelect() {
        dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The ?: covers a null arguments Bundle, and getInt already reads a missing key as 0, so
        // both cases start at 00:00.
        val hour = arguments?.getInt("hour") ?: 0
        val minute = arguments?.getInt("minute") ?: 0
        val limiter = arguments?.getParcelable<TimePickerRangeLimiter>("time_range_limiter")

        return TimePickerDialog(
                requireContext(),
                { timePicker, _, _ ->
                    this.timePicker = timePicker
                    // The limiter is null when the factory received none.
                    timePicker?.applyLimiter(limiter)
                },
                hour,
                minute,
                true
        ).also { dlg ->
            dlg.onClick(dlg, DialogInterface.BUTTON_POSITIVE)
            // Replace the positive button's default handling once the dialog is shown
            dlg.setOnShowListener {
                dlg.getButton(DialogInterface.BUTTON_POSITIVE)?.let {
                    it.setOnClickListener {
                        // Without a captured picker the listener is skipped, but the
                        // dismissAfterSelect call below still runs.
                        timePicker?.let {
                            timeSetListener?.onTimeSet(it, it.hourCompat, it.minuteCompat)
                        }

                        dismissAfterSelect()
                    }
                }
            }
        }
    }
}
