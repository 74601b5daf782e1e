/*
 * Notification switch whose checked state is saved to the push homework-due-today preference.
 */
package app.settings.listeners

import settingsfragments.NotificationSettingsFragment

class PushHomeworkDueTodayToggleListener(fragment: NotificationSettingsFragment) : NotificationToggleListener(fragment) {
    override fun getPreferenceKey(): String = "push_homework_due_today"
}
