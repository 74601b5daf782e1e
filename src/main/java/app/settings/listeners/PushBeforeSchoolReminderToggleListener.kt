/*
 * Notification switch whose checked state is saved to the push before-school reminder preference.
 */
package app.settings.listeners

import settingsfragments.NotificationSettingsFragment

class PushBeforeSchoolReminderToggleListener(fragment: NotificationSettingsFragment) : NotificationToggleListener(fragment) {
    override fun getPreferenceKey(): String = "push_before_school_reminder"
}
