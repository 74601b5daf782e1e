/*
 * Notification switch whose checked state is saved to the push task-not-submitted preference.
 */
package app.settings.listeners

import settingsfragments.NotificationSettingsFragment

class PushTaskNotSubmittedToggleListener(fragment: NotificationSettingsFragment) : NotificationToggleListener(fragment) {
    override fun getPreferenceKey(): String = "push_task_not_submitted"
}
