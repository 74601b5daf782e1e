/*
 * Shows a duration picker seeded with days, hours and minutes from the arguments, and on the
 * positive button turns the picked duration into a single minute count. The fragment is its own
 * button listener: onClick reads the picker, wraps the total in a Result bundle tagged with an
 * action key, and passes it with a new TransferRequest to schoolView. Factory.newInstance writes
 * the "days", "hours" and "minutes" keys that onCreateDialog reads back.
 */
package uk.co.pelrevan.android.ui.fragments

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import app.dialogs2.DurationPickerDialog
import ui.duration.DurationPicker
import fragmentargs.HostFragment
import app.navigation4.StringIds
import res.StyleIds
import uk.co.pelrevan.android.models.Result
import uk.co.pelrevan.android.ui.actions.ActionType
import uk.co.pelrevan.android.ui.fragments.requests.TransferRequest

class DefaultDurationPickerDialogFragment : BaseAppDialogFragment(), DurationPickerDialog.OnDurationSetListener,
    DialogInterface.OnClickListener, HostFragment {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // A missing key or a null bundle gives 0 for each field.
        val days = arguments?.getInt("days") ?: 0
        val hours = arguments?.getInt("hours") ?: 0
        val mins = arguments?.getInt("minutes") ?: 0
        val activity = requireActivity()
        return DurationPickerDialog(
            activity,
            StyleIds.durationPickerTheme,
            this,
            days,
            hours,
            mins,
            0L,
            3599940000L,
            activity.getString(StringIds.durationPickerTitle),
            false,
            true,
            true
        ).apply {
            // Registers this fragment as the positive button's listener, so the click arrives in
            // onClick below.
            setButton(DialogInterface.BUTTON_POSITIVE, getString(StringIds.ok), this@DefaultDurationPickerDialogFragment)
        }
    }

    override fun onClick(dialog: DialogInterface, which: Int) {
        // Nothing is sent when schoolView is null; the cast expects the clicked dialog to be the
        // DurationPickerDialog built in onCreateDialog.
        schoolView?.let { appFragment ->
            (dialog as DurationPickerDialog).getPicker().run {
                // Days from the picker are added; e.g. 1 d 2 h 15 min gives 1575 minutes.
                val totalMinutes = (days * 24 * 60) + (hours * 60) + mins
                val request = TransferRequest()
                val result = Result("ASYNC/simple/ok").apply {
                    data =
                        Bundle().apply {
                            putString(
                                ActionType::class.java.name,
                                "ALERT_SELECT_DURATION"
                            )
                            // Only the combined minute total is sent, not the separate days, hours
                            // and minutes fields.
                            putInt("minutes", totalMinutes)
                        }
                }
                appFragment.onActionComplete(request, result)
            }
        }
    }

    override fun onDurationSet(view: DurationPicker, days: Int, hours: Int, minutes: Int) {
    }

    companion object Factory {

        fun newInstance(days: Int, hours: Int, minutes: Int) =
            DefaultDurationPickerDialogFragment().apply {
                arguments = Bundle().apply {
                    putInt("days", days)
                    putInt("hours", hours)
                    putInt("minutes", minutes)
                }
            }
    }
}
