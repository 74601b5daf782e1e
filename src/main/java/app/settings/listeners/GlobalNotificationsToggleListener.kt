/*
 * Master notification switch: when the fragment has a school view, it first saves the checked
 * state to app prefs and then turns all push notifications on or off in the events repository.
 */
package app.settings.listeners

import android.widget.CompoundButton
import app.prefs.AppPrefs
import app.ui.listeners2.BaseClickListener
import settingsfragments.NotificationSettingsFragment

class GlobalNotificationsToggleListener(private val fragment: NotificationSettingsFragment) : BaseClickListener(), CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        if (fragment.schoolView != null) {
            AppPrefs.instance().edit { putBoolean("app.smhw.notificationsEnabled", isChecked) }
            fragment.eventsRepository.setAllPushEnabled(isChecked)
        }
    }

}
