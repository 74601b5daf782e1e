/*
 * Notification switch whose checked state is saved to the email task-not-submitted preference.
 */
package app.settings.listeners

import settingsfragments.NotificationSettingsFragment

class EmailTaskNotSubmittedToggleListener(fragment: NotificationSettingsFragment) : NotificationToggleListener(fragment) {
    override fun getPreferenceKey(): String = "email_task_not_submitted"
}
