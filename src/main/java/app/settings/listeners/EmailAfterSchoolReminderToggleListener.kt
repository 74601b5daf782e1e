/*
 * Notification switch whose checked state is saved to the email after-school reminder preference.
 */
package app.settings.listeners

import settingsfragments.NotificationSettingsFragment

class EmailAfterSchoolReminderToggleListener(fragment: NotificationSettingsFragment) : NotificationToggleListener(fragment) {
    override fun getPreferenceKey(): String = "email_after_school_reminder"
}
