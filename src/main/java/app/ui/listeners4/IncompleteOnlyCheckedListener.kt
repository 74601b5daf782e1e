/*
 * Saves the incomplete-only toggle both to shared preferences and to the events repository, acting
 * only while the fragment's host view exists.
 */
package app.ui.listeners4

import android.widget.CompoundButton
import app.prefs.AppPrefs
import app.screen.WorksetSubmissionView
import app.ui.listeners2.BaseClickListener

class IncompleteOnlyCheckedListener(private val fragment: WorksetSubmissionView) : BaseClickListener(),
    CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        if (this.fragment.schoolView !== null) {
            val sharedPrefsEditor = AppPrefs.getInstance().editor()
            sharedPrefsEditor?.putBoolean("app.smhw.todoIncompleteOnlyEnabled", isChecked)?.apply()
            this.fragment.getEventsRepository().isIncompleteOnlyFilterEnabled = isChecked
            // Only when tab position 0 is current is tabPosition written back with its unchanged
            // value; other tabs are left as they are.
            if (this.fragment.getEventsRepository().tabPosition == 0) {
                this.fragment.getEventsRepository().tabPosition = this.fragment.getEventsRepository().tabPosition
            }
        }
    }
}
