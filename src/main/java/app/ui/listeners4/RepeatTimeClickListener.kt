/*
 * Opens a time picker for a repeat time, or reports an error when no start date is set. The picker
 * starts at the saved reminder time, or at the current time if none is saved. It gets a lower time
 * bound only when the reminder falls on today.
 */
package app.ui.listeners4

import android.view.View
import app.screen.WorksetPresenters
import app.ui.listeners2.BaseClickListener
import app.allevik.ValidationError as RepeatMode
import fragmentargs.TimePickerRangeLimiter
import java.util.Calendar

class RepeatTimeClickListener(
    private val fragment: WorksetPresenters
) : BaseClickListener(), View.OnClickListener {

    /**
     * Returns a limiter whose lower bound is the current hour and minute when saved is on today's
     * date; otherwise it returns null. Example: saved today at now 14:37:52 gives a bound of
     * 14:37, while saved yesterday or null gives no bound.
     */
    private fun mergeSameDayTime(
        saved: Calendar?,
        now: Calendar
    ): TimePickerRangeLimiter? {
        val sameDay = saved != null &&
            now[Calendar.YEAR] == saved[Calendar.YEAR] &&
            now[Calendar.MONTH] == saved[Calendar.MONTH] &&
            now[Calendar.DAY_OF_MONTH] == saved[Calendar.DAY_OF_MONTH]

        if (!sameDay) {
            return null
        }

        val nextTime = Calendar.getInstance().apply {
            // clear() resets every field first, so only hour and minute carry meaning and seconds
            // are 0.
            clear()
            set(Calendar.HOUR_OF_DAY, now[Calendar.HOUR_OF_DAY])
            set(Calendar.MINUTE, now[Calendar.MINUTE])
        }

        return TimePickerRangeLimiter(nextTime, null)
    }

    private fun reportRepeatTimeWithoutDate() {
        fragment.getReasonsRepository()?.run {
            showDetails(
                RepeatMode.RepeatTimeWithoutDate
            )
        }
    }

    private fun showRepeatTimePicker() {
        val host = fragment.getSchoolView() ?: return

        // With no saved reminder date, hour, minute and second all come from now.
        val saved = fragment.getEventsRepository().getReminderDate()

        val now = Calendar.getInstance()

        val withRange = mergeSameDayTime(
            saved = saved,
            now = now
        )

        host.showTimePicker(
            "ALERT_SELECT_REPEAT_TIME",

            /* initialHour = */
            saved?.get(Calendar.HOUR_OF_DAY) ?: now[Calendar.HOUR_OF_DAY],

            /* initialMinute = */
            saved?.get(Calendar.MINUTE) ?: now[Calendar.MINUTE],

            /* initialSecond = */
            saved?.get(Calendar.SECOND) ?: now[Calendar.SECOND],

            1,

            10,

            withRange,

            null
        )
    }

    override fun onClick(v: View) {
        val repeatDate = fragment.getEventsRepository()
            .getStartDate()

        // The check uses the start date, while the picker reads the reminder date.
        when (repeatDate) {
            null -> reportRepeatTimeWithoutDate()
            else -> {
                showRepeatTimePicker()

                fragment.getReasonsRepository()?.run {
                    showError()
                }
            }
        }
    }

    companion object
}
