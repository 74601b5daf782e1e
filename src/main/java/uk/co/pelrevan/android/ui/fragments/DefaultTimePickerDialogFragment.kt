/*
 * Shows a 24-hour time picker whose start time and range limiter come from navigation arguments,
 * and returns the chosen time through the host activity rather than through a listener.
 * onCreateDialog builds the dialog and fires its positive action once at creation, so the
 * set-listener captures the TimePicker and applies the limiter. When the dialog is shown, it swaps
 * in its own positive-button handler. That handler packs the argument tag, hour and minute into a
 * Bundle and returns it as a successful AppNavigationResult.
 */
package uk.co.pelrevan.android.ui.fragments

import android.app.Dialog
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.os.Bundle
import android.widget.TimePicker

import fragmentargs.applyLimiter
import fragmentargs.hourCompat
import fragmentargs.minuteCompat

import app.navigation2.ScheduledTimeArguments

import uk.co.pelrevan.android.ui.actions.ActionType
import uk.co.pelrevan.android.ui.navigation.controllers.AppNavigationResult

class DefaultTimePickerDialogFragment : BaseAppDialogFragment() {

    /**
     * Set by the time-set listener during onCreateDialog; while it is null the positive button
     * does nothing.
     */
    private var timePicker: TimePicker? = null

    /**
     * Parses the arguments anew on every call, and returns null when the fragment has no
     * arguments.
     */
    fun getPickerArgs() = arguments?.let { ScheduledTimeArguments.fromBundle(it) }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
            getPickerArgs().let {
                // With no arguments the picker opens at 00:00 and gets a null limiter.
                val hour = it?.hour ?: 0
                val minute = it?.minute ?: 0
                val limiter = it?.timeRangeLimiter

                // The dlg.onClick call with BUTTON_POSITIVE below makes TimePickerDialog call this
                // set-listener with its TimePicker, so the picker reference and limiter are in
                // place before the dialog is shown.
                TimePickerDialog(
                        requireContext(),
                        { timePicker, _, _ ->
                            this.timePicker = timePicker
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
                                timePicker?.let {
                                    val args = Bundle()
                                    // The tag from the arguments is stored under the ActionType
                                    // class name, next to plain hour and minute keys.
                                    args.putString(ActionType::class.java.name, getPickerArgs()?.tag)
                                    args.putInt("hour", it.hourCompat)
                                    args.putInt("minute", it.minuteCompat)

                                    // Nothing is returned if the host activity or its permissions
                                    // object is null.
                                    hostActivity?.permissions?.returnResult(AppNavigationResult(true, args))
                                }
                            }
                        }
                    }
                }
            }
}
