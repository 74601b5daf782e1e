/*
 * Notification switch whose checked state is saved to the email before-school reminder preference.
 */
package app.settings.listeners

import settingsfragments.NotificationSettingsFragment

class EmailBeforeSchoolReminderToggleListener(fragment: NotificationSettingsFragment) : NotificationToggleListener(fragment) {
    override fun getPreferenceKey(): String = "email_before_school_reminder"
}
