/*
 * Base for the notification switches. Each subclass supplies a preference key, and a checked
 * change writes that key with the new state to the events repository. The write is skipped while
 * the fragment has no school view.
 */
package app.settings.listeners

import android.widget.CompoundButton
import app.ui.listeners2.BaseClickListener
import settingsfragments.NotificationSettingsFragment

abstract class NotificationToggleListener(private val fragment: NotificationSettingsFragment) : BaseClickListener(), CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        if (fragment.schoolView != null) {
            fragment.eventsRepository.updatePreference(getPreferenceKey(), isChecked)
        }
    }

    // Key of the notification preference controlled by this switch
    abstract fun getPreferenceKey(): String

}
