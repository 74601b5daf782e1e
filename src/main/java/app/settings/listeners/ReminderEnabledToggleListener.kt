/*
 * Switch listener that passes its checked state to the events repository's setAllEmailEnabled, and
 * does nothing when the fragment has no school view.
 */
package app.settings.listeners

import android.widget.CompoundButton
import app.ui.listeners2.BaseClickListener
import settingsfragments.NotificationSettingsFragment

class ReminderEnabledToggleListener(private val fragment: NotificationSettingsFragment) : BaseClickListener(), CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        if (fragment.schoolView != null) {
            fragment.eventsRepository.setAllEmailEnabled(isChecked)
        }
    }

}
