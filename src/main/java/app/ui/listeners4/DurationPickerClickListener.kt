/*
 * Opens a duration picker dialog seeded from the current homework duration, then moves focus to
 * the content view and hides the keyboard; nothing happens while the host view is null.
 */
package app.ui.listeners4

import android.view.View
import app.screen.NewHomeworkView
import app.ui.listeners2.BaseClickListener
import uk.co.pelrevan.android.ui.fragments.DefaultDurationPickerDialogFragment

class DurationPickerClickListener(private val fragment: NewHomeworkView) : BaseClickListener(), View.OnClickListener {
    override fun onClick(v: View) {
        val homeworkViewAdapter = this.fragment.getSchoolView()
        if (homeworkViewAdapter != null) {
            // The stored total is split into hours and minutes for the picker, e.g. 135 becomes 2
            // and 15.
            val minutes = this.fragment.getEventsRepository().durationMinutes()
            homeworkViewAdapter.isDialogShown(
                DefaultDurationPickerDialogFragment.newInstance(
                    -100,
                    minutes / 60,
                    minutes % 60
                ), "ALERT_START_DATE"
            )
            this.fragment.getReasonsRepository()?.contentView()?.requestFocus()
            this.fragment.hideKeyboard()
        }
    }

}
