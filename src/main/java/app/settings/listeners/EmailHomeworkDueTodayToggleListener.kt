/*
 * Notification switch whose checked state is saved to the email homework-due-today preference.
 */
package app.settings.listeners

import settingsfragments.NotificationSettingsFragment

class EmailHomeworkDueTodayToggleListener(fragment: NotificationSettingsFragment) : NotificationToggleListener(fragment) {
    override fun getPreferenceKey(): String = "email_homework_due_today"
}
