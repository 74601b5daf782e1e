/*
 * Notification switch whose checked state is saved to the push after-school reminder preference.
 */
package app.settings.listeners

import settingsfragments.NotificationSettingsFragment

class PushAfterSchoolReminderToggleListener(fragment: NotificationSettingsFragment) : NotificationToggleListener(fragment) {
    override fun getPreferenceKey(): String = "push_after_school_reminder"
}
